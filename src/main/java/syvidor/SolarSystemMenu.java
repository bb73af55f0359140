package syvidor;

/**
 * The Solar System submenu of the View menu: toggles that show or hide the bodies of each type and
 * switch on the orbit, mark, vector and line layers of the view. AppFrame.updateControls ticks
 * its items from the view's settings and MenuBarManager.refresh enables them.
 */
public final class SolarSystemMenu extends MenuGroup
{
	// fields
	ToggleItem
		sunItem, planetsItem, moonsItem, asteroidsItem, cometsItem, dwarfPlanetsItem, satellitesItem,
		orbitLinesItem, lagrangePointsItem, apsideMarksItem,
		velocityVectorsItem, accelerationVectorsItem, trajectoryLinesItem, historyLinesItem;

	// constructors

	public SolarSystemMenu()
	{
		this( null );
	}

	public SolarSystemMenu( final AppFrame frame )
	{
		super( "SolarSystem", frame );

		// As in ShowAllMenu, items are built only for attached frames of type 1; otherwise every
		// field stays null.
		if ( !isDetached() && frame.frameType == 1 )
		{
			this.sunItem = new ToggleItem( "SolarSystem+Sun", frame, ToggleSun.class );
			this.planetsItem = new ToggleItem( "SolarSystem+Planets", frame, TogglePlanets.class );
			this.moonsItem = new ToggleItem( "SolarSystem+Moons", frame, ToggleMoons.class );
			this.asteroidsItem = new ToggleItem( "SolarSystem+Asteroids", frame, ToggleAsteroids.class );
			this.cometsItem = new ToggleItem( "SolarSystem+Comets", frame, ToggleComets.class );
			this.dwarfPlanetsItem = new ToggleItem( "SolarSystem+DwarfPlanets", frame, ToggleDwarfPlanets.class );
			this.satellitesItem = new ToggleItem( "SolarSystem+Satellites", frame, ToggleSatellites.class );
			this.orbitLinesItem = new ToggleItem( "SolarSystem+OrbitLines", frame, ToggleOrbitLines.class );
			this.lagrangePointsItem = new ToggleItem( "SolarSystem+LagrangePoints", frame, ToggleLagrangePoints.class );
			this.apsideMarksItem = new ToggleItem( "SolarSystem+ApsideMarks", frame, ToggleApsideMarks.class );
			this.velocityVectorsItem = new ToggleItem( "SolarSystem+VelocityVectors", frame, ToggleVelocityVectors.class );
			this.accelerationVectorsItem = new ToggleItem( "SolarSystem+AccelerationVectors", frame, ToggleAccelerationVectors.class );
			this.trajectoryLinesItem = new ToggleItem( "SolarSystem+TrajectoryLines", frame, ToggleTrajectoryLines.class );
			this.historyLinesItem = new ToggleItem( "SolarSystem+HistoryLines", frame, ToggleHistoryLines.class );

			// The order of this list sets the menu order. Null entries sit between the body,
			// orbit and motion groups.
			this.items.add( sunItem );
			this.items.add( planetsItem );
			this.items.add( moonsItem );
			this.items.add( asteroidsItem );
			this.items.add( cometsItem );
			this.items.add( dwarfPlanetsItem );
			this.items.add( satellitesItem );
			this.items.add( null );
			this.items.add( orbitLinesItem );
			this.items.add( lagrangePointsItem );
			this.items.add( apsideMarksItem );
			this.items.add( null );
			this.items.add( velocityVectorsItem );
			this.items.add( accelerationVectorsItem );
			this.items.add( trajectoryLinesItem );
			this.items.add( historyLinesItem );
		}
	}
}
