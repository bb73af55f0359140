/*
 * Supplies a fixed translation table of simulation and menu names to TextTranslator, which
 * receives the two locales given to the constructor. Each inner array holds one name in seven
 * languages in a fixed column order: English, German, Spanish, French, Italian, Dutch and
 * Portuguese. The names cover group headings such as the sample, abstract and exoplanet
 * collections, followed by single simulations such as cluster, protoplanet, planet and comet
 * setups. Whatever lookup TextTranslator performs runs against the array returned by
 * getTranslationTable.
 */
package syvidor;

import java.util.Locale;

public final class SimulationNamesBundle extends TextTranslator
{
    /**
     * Thirty-six rows, each with the same seven-column language order; a column's position is the
     * only thing that marks its language, so a new row needs all seven entries in that order.
     * Accented letters are written as octal escapes, plus one Unicode escape, so the source stays
     * plain ASCII. The Solar System row appears twice with identical text in every column, so a
     * match on either row gives the same translation. The field is per instance, so each bundle
     * builds its own copy of the table.
     */
    private String[][] contents = {
        {
            "Sample Simulations", "Beispielsimulationen", "Simulaciones de muestra", "Simulations d'\u00e9chantillon", "Simulazioni campione", "Proefsimulaties", "Simula\347\365es da Amostra"
        }, {
            "Abstract Systems", "Abstrakt Systeme", "Sistemas de Abstracto", "Syst\350mes d'abstrait", "Sistemi astratto", "Abstract systemen", "Sistemas de Abstrato"
        }, {
            "Exoplanet Systems", "Exoplaneten Systeme", "Sistemas de exoplanetas", "Syst\350mes d'exoplan\350tes", "Sistemi di pianeti extrasolare", "Exoplaneten systemen", "Sistemas de Exoplanetas"
        }, {
            "Solar System", "Sonnensystem", "Sistema solar", "Syst\350me solaire", "Sistema solare", "Zonnestelsel", "Sistema Solar"
        }, {
            "Solar System 2", "Sonnensystem 2", "Sistema solar 2", "Syst\350me solaire 2", "Sistema solare 2", "Zonnestelsel 2", "Sistema Solar 2"
        }, {
            "Space Missions", "Weltraum Missionen", "Misiones de espacio", "Missions d'espace", "Missioni spaziali", "Ruimte opdrachten", "Miss\343os Espacial"
        }, {
            "Collapsing Cloud", "Einst\374rzende Wolke", "Nube colapso", "Nuage effondrement", "Nube, collasso", "Instortende wolk", "Nuvem Colapso"
        }, {
            "Globular Cluster Collision", "Kugelhaufen Kollision", "C\372mulo globular colisi\363n", "Amas globulaire collision", "Ammasso globulare, collisione", "Bolvormige sterrenhoop botsing", "Aglomerado Globular Colis\343o"
        }, {
            "Globular Cluster", "Kugelhaufen", "C\372mulo globular", "Amas globulaire", "Ammasso globulare", "Bolvormige sterrenhoop", "Aglomerado Globular"
        }, {
            "Many Body System", "Mehrk\366rpersystem", "Sistema de n-cuerpos", "Syst\350mes \340 n-corps", "Sistema degli n-corpi", "N-voorwerpen systeem", "Sistema dos N-Corpos"
        }, {
            "Projectile", "Projektil", "Proyectil", "Projectile", "Proiettile", "Projectiel", "Proj\351til"
        }, {
            "Protoplanets 2D - 1", "Protoplaneten 2D - 1", "Protoplanetas 2D - 1", "Protoplan\350tes 2D - 1", "Protopianeti 2D - 1", "Protoplaneten 2D - 1", "Protoplanetas 2D - 1"
        }, {
            "Protoplanets 2D - 2", "Protoplaneten 2D - 2", "Protoplanetas 2D - 2", "Protoplan\350tes 2D - 2", "Protopianeti 2D - 2", "Protoplaneten 2D - 2", "Protoplanetas 2D - 2"
        }, {
            "Protoplanets 3D - 1", "Protoplaneten 3D - 1", "Protoplanetas 3D - 1", "Protoplan\350tes 3D - 1", "Protopianeti 3D - 1", "Protoplaneten 3D - 1", "Protoplanetas 3D - 1"
        }, {
            "Protoplanets 3D - 2", "Protoplaneten 3D - 2", "Protoplanetas 3D - 2", "Protoplan\350tes 3D - 2", "Protopianeti 3D - 2", "Protoplaneten 3D - 2", "Protoplanetas 3D - 2"
        }, {
            "Spiral Arms", "Spiralarme", "Brazos espirales", "Bras spirale", "Bracci spirale", "Spiraalarmen", "Bra\347os Espirais"
        }, {
            "Three Body System", "Dreik\366rpersystem", "Sistema de tres cuerpos", "Syst\350mes \340 trois corps", "Sistema dei tre corpi", "Drie voorwerpen systeem", "Sistema dos Tr\352s Corpos"
        }, {
            "Two Body System", "Zweik\366rpersystem", "Sistema de dos cuerpos", "Syst\350mes \340 deux corps", "Sistema dei due corpi", "Twee voorwerpen systeem", "Sistema dos Dois Corpos"
        }, {
            "Planets, All Moons", "Planeten, Alle Monde", "Planetas, todos sat\351lites", "Plan\350tes, toutes lunes", "Pianeti, tutti i satelliti", "Planeten, alle manen", "Planetas, Todas Luas"
        }, {
            "Planets, Asteroids", "Planeten, Asteroiden", "Planetas, asteroides", "Plan\350tes, ast\351ro\357des", "Pianeti, asteroidi", "Planeten, planeto\357den", "Planetas, Aster\363ides"
        }, {
            "Planets, Comets", "Planeten, Kometen", "Planetas, cometas", "Plan\350tes, com\350tes", "Pianeti, comete", "Planeten, kometen", "Planetas, Cometas"
        }, {
            "Planets, KBOs", "Planeten, KBOs", "Planetas, KBOs", "Plan\350tes, KBOs", "Pianeti, KBOs", "Planeten, KBOs", "Planetas, KBOs"
        }, {
            "Planets, Major Moons", "Planeten, Gro\337e Monde", "Planetas, sat\351lites grandes", "Plan\350tes, grandes lunes", "Pianeti, satelliti maggiori", "Planeten, grote manen", "Planetas, Luas Grandes"
        }, {
            "Planets, Moon", "Planeten, Mond", "Planetas, Luna", "Plan\350tes, Lune", "Pianeti, Luna", "Planeten, Maan", "Planetas, Lua"
        }, {
            "Planets", "Planeten", "Planetas", "Plan\350tes", "Pianeti", "Planeten", "Planetas"
        }, {
            "Solar System", "Sonnensystem", "Sistema solar", "Syst\350me solaire", "Sistema solare", "Zonnestelsel", "Sistema Solar"
        }, {
            "Asteroid 2004 FH", "Asteroid 2004 FH", "Asteroide 2004 FH", "Ast\351ro\357de 2004 FH", "Asteroide 2004 FH", "Planeto\357de 2004 FH", "Aster\363ide 2004 FH"
        }, {
            "Asteroid Toutatis", "Asteroid Toutatis", "Asteroide Toutatis", "Ast\351ro\357de Toutatis", "Asteroide Toutatis", "Planeto\357de Toutatis", "Aster\363ide Toutatis"
        }, {
            "Comet Gehrels 3", "Komet Gehrels 3", "Cometa Gehrels 3", "Com\350te Gehrels 3", "Cometa Gehrels 3", "Komeet Gehrels 3", "Cometa Gehrels 3"
        }, {
            "Comet Hartley 2", "Komet Hartley 2", "Cometa Hartley 2", "Com\350te Hartley 2", "Cometa Hartley 2", "Komeet Hartley 2", "Cometa Hartley 2"
        }, {
            "Comet Oterma", "Komet Oterma", "Cometa Oterma", "Com\350te Oterma", "Cometa Oterma", "Komeet Oterma", "Cometa Oterma"
        }, {
            "Comet Shoemaker-Levy 9", "Komet Shoemaker-Levy 9", "Cometa Shoemaker-Levy 9", "Com\350te Shoemaker-Levy 9", "Cometa Shoemaker-Levy 9", "Komeet Shoemaker-Levy 9", "Cometa Shoemaker-Levy 9"
        }, {
            "Disaster!", "Katastrophe!", "\241Desastre!", "D\351sastre!", "Disastro!", "Ramp!", "Desastre!"
        }, {
            "Earth Trojan", "Trojaner der Erde", "Troyano de la Tierra", "Trojan de la Terre", "Trojan della Terra", "Trojaans van de Aarde", "Trojan da Terra"
        }, {
            "Earth's Quasi-Moons", "Quasisatelliten von Erde", "Quasi-Sat\351lites de la Tierra", "Quasi-Satellites de la Terre", "Quasi-satellite della Terra", "Quasi-manen van de Aarde", "Luas Quase da Terra"
        }, {
            "Tutorial", "Tutorenstunde", "Tutor\355a", "Didacticiel", "Tutorial", "Seminarium", "Semin\341rio"
        }
    };

    /**
     * Passes both locales unchanged to TextTranslator; this class stores neither of them and adds
     * no other state.
     */
    public SimulationNamesBundle(Locale locale, Locale locale1)
    {
        super(locale, locale1);
    }

    /**
     * Returns the contents field itself rather than a copy, so every call hands back the same
     * array, and any change a caller makes to it shows up in later lookups on this bundle.
     */
    @Override
    public final String[][] getTranslationTable()
    {
        return contents;
    }
}
