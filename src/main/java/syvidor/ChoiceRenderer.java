/*
 * Renders unit choices in a list with labels and tooltips formatted for the given style, and tells
 * the separated base renderer which entries are followed by a separator line.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

final class ChoiceRenderer extends SeparatedListCellRenderer {
   private int style;
   private Unit[] choices;

   ChoiceRenderer(int style, Unit[] choices) {
      this.style = style;
      this.choices = choices;
   }

   public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      Unit unit = (Unit)value;
      this.setText(ChoiceComboBox.formatLabel(unit, this.style));
      this.setToolTipText(ChoiceComboBox.formatTooltip(unit, this.style));
      return component;
   }

   public final boolean hasSeparator(Object value, int index) {
      // The last choice never gets a separator; e.g. with 5 choices, index 4 returns false even
      // for a listed unit.
      if (index >= this.choices.length - 1) {
         return false;
      } else {
         // Otherwise a separator follows only the units named here.
         return !(value != Unit.REVOLUTION && value != Unit.DEGREE_MINUTE_SECOND && value != Unit.TONNE && value != Unit.TON && value != Unit.KILOMETER && value != Unit.MILE && value != Unit.SOLAR_RADIUS && value != Unit.HOUR && value != Unit.JULIAN_YEAR && value != Unit.KILOMETER_PER_HOUR && value != Unit.WATT && value != Unit.HORSE_POWER);
      }
   }
}
