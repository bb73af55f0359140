/*
 * Builds the Show All menu of fourteen ToggleItems, each tying a ShowAll bundle key to the view
 * action that flips one display flag. They form four groups: objects, names, data and invisibles;
 * orbits, nodes and apsides; velocities, accelerations, trajectories and histories; angles,
 * distances and MOIDs.
 */
package syvidor;

public final class ShowAllMenu extends MenuGroup
{
	// fields
	ToggleItem
		objectsItem, namesItem, dataItem, invisiblesItem,
		orbitsItem, nodesItem, apsidesItem,		 
		velocitiesItem, accelerationsItem, trajectoriesItem, 
		historiesItem, anglesItem, distancesItem, moidsItem;
		
	// constructors

	public ShowAllMenu()
	{
		this( null );
	}
	
	public ShowAllMenu( final AppFrame frame )
	{
		super( "ShowAll",  frame );

		// Items are made only for a frame with frameType 1, and only when isDetached() is false;
		// otherwise the menu is empty and all fourteen fields stay null. isDetached() is tested
		// first, so frame.frameType is read only when it returns false.
		if ( !isDetached() && frame.frameType == 1 )
		{
			this.objectsItem = new ToggleItem( "ShowAll+Objects", frame, ToggleObjects.class );
			this.namesItem = new ToggleItem( "ShowAll+Names", frame, ToggleNames.class );
			this.dataItem = new ToggleItem( "ShowAll+Data", frame, ToggleData.class );
			this.invisiblesItem = new ToggleItem( "ShowAll+Invisibles", frame, ToggleInvisibles.class );
			this.orbitsItem = new ToggleItem( "ShowAll+Orbits", frame, ToggleOrbits.class );
			this.nodesItem = new ToggleItem( "ShowAll+Nodes", frame, ToggleNodes.class );
			this.apsidesItem = new ToggleItem( "ShowAll+Apsides", frame, ToggleApsides.class );			
			this.velocitiesItem = new ToggleItem( "ShowAll+Velocities", frame, ToggleVelocities.class );
			this.accelerationsItem = new ToggleItem( "ShowAll+Accelerations", frame, ToggleAccelerations.class );
			this.trajectoriesItem = new ToggleItem( "ShowAll+Trajectories", frame, ToggleTrajectories.class );
			this.historiesItem = new ToggleItem( "ShowAll+Histories", frame, ToggleHistories.class );
			this.anglesItem = new ToggleItem( "ShowAll+Angles", frame, ToggleAngles.class );
			this.distancesItem = new ToggleItem( "ShowAll+Distances", frame, ToggleDistances.class );
			this.moidsItem = new ToggleItem( "ShowAll+MOIDs", frame, ToggleMoids.class );

			this.items.add( objectsItem );
			this.items.add( namesItem );
			this.items.add( dataItem );
			this.items.add( invisiblesItem );
			// Each null entry marks the break between two of the four groups.
			this.items.add( null );
			this.items.add( orbitsItem );
			this.items.add( nodesItem );
			this.items.add( apsidesItem );
			this.items.add( null );
			this.items.add( velocitiesItem );
			this.items.add( accelerationsItem );
			this.items.add( trajectoriesItem );
			this.items.add( historiesItem );
			this.items.add( null );
			this.items.add( anglesItem );
			this.items.add( distancesItem );
			this.items.add( moidsItem );
		}
	}
}
