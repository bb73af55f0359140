/*
 * Presents each family of a FamilySet as one table row, with one column per entry of PROPERTIES,
 * showing body data, absolute state and values relative to the parent. getValueAt maps column
 * indexes to values by position, so its cases must follow the PROPERTIES order. Headers and cell
 * text combine bundle texts with the unit that unitOf takes from the UnitSystem. For a family
 * without a parent, columns 12 to 34 give blanks or NaN quantities.
 */
package syvidor;

import java.awt.Color;

/**
 * Table model for data about the astronomical objects modeled in
 * a simulation.
 */
public class ElementTableModel
extends BaseTableModel {

/**
 * Array index equals column index: getColumnClass, getColumnName and unitOf read each entry's
 * valueType, label and unit, while getValueAt hard-codes the same positions, so a reorder or
 * insert needs matching changes there.
 */
static final ElementProperty[] PROPERTIES = {
	/*
	 * Order is important! These properties are added to the table columns by
	 * the order.
	 */
	ElementProperty.NAME,
	ElementProperty.TYPE,
	ElementProperty.COLOR,
	ElementProperty.RADIUS,
	ElementProperty.LUMINOSITY,
	ElementProperty.MASS,
	ElementProperty.ABS_POS_X,
	ElementProperty.ABS_POS_Y,
	ElementProperty.ABS_POS_Z,
	ElementProperty.ABS_VEL_X,
	ElementProperty.ABS_VEL_Y,
	ElementProperty.ABS_VEL_Z,
	ElementProperty.PARENT,
	ElementProperty.LINEAGE,
	ElementProperty.DISTANCE,
	ElementProperty.VELOCITY,
	ElementProperty.PERIOD,
	ElementProperty.ORB_POS_X,
	ElementProperty.ORB_POS_Y,
	ElementProperty.ORB_POS_Z,
	ElementProperty.ORB_VEL_X,
	ElementProperty.ORB_VEL_Y,
	ElementProperty.ORB_VEL_Z,
	ElementProperty.SEMI_MAJOR,
	ElementProperty.ECCENTRICITY,
	ElementProperty.INCLINATION,
	ElementProperty.ASC_NODE,
	ElementProperty.PERI_LONG,
	ElementProperty.TRUE_LONG,
	ElementProperty.ECCEN_LONG,
	ElementProperty.MEAN_LONG,
	ElementProperty.TRUE_ANOM,
	ElementProperty.ECCEN_ANOM,
	ElementProperty.MEAN_ANOM,
	ElementProperty.PERI_ARG
};

private FamilySet document;

private UnitSystem units;

/**
 * Both arguments are checked only by assertions; the change event tells listeners that rows now
 * come from doc.
 */
public ElementTableModel(FamilySet doc, UnitSystem units)
{
	assert doc != null;
	assert units != null;
	
	this.document = doc;
	this.units = units;
	fireTableDataChanged();
}


public String toString(){
	return getClass().getName();
}


public int getRowCount(){
	return document == null ? 0 : document.familyCount();
}


/**
 * The row text is the family's body name, not a number; rowHeaderText returns the same text.
 */
public final String rowNumberText(final int index){
	return document.getFamily(index).getProperties().getName();
}


public final String rowHeaderText(final int index){
	return rowNumberText(index);
}


public int getColumnCount(){
	return PROPERTIES.length;
}


public Class<?> getColumnClass(final int columnIndex){
	return PROPERTIES[columnIndex].valueType;
}


public String getColumnName(final int columnIndex){
	StringBuilder b = new StringBuilder(32);
	
	b.append(
		AppUtils.getBundleText(
			"Resources/Bundles/Element/Element",
			PROPERTIES[columnIndex].label + "+ShortName",
			new Object[]{}
		)
	);
	
	Unit u;
	
	// The header is the short name, a line break, then the unit symbol in parentheses; a column
	// with no unit or an empty symbol shows (-).
	if ((u = unitOf(columnIndex)) != null && !u.getSymbol().equals("")){
		b.append("\n(").append(u.getSymbol()).append(")");
	}
	else {
		b.append("\n(-)");
	}
	
	return b.toString();
}


public final String columnHeaderText(int columnIndex){
	String s = AppUtils.getBundleText(
		"Resources/Bundles/Element/Element",
		PROPERTIES[columnIndex].label + "+Description",
		new Object[]{}
	);
	
	Unit u;
	
	// When the unit has a non-empty description, the ?Data label pattern combines the column
	// description with it; otherwise the column description stands alone.
	if ((u = unitOf(columnIndex)) != null && !u.getDescription().equals("")){
		s = AppUtils.getBundleText(
			"Resources/Bundles/Label/Label",
			"?Data",
			new Object[]{
				s,
				u.getDescription()
			}
		);
	}
	
	return s;
}


public Object getValueAt(int rowIndex, int columnIndex){
	final FamilyNode n;
	n = document.getFamily(rowIndex);
	
	final CelestialBody b = n.getProperties();
	
	final Unit u = unitOf(columnIndex);
	
	// Columns 0 to 11 come from the body properties and are defined whether or not the family has
	// a parent; each Quantity carries the column's unit, which may be null.
	switch (columnIndex){
	
	/* Object data */

	case 0:
		return b.getName();

	case 1:
		return AppUtils.getBodyTypeName(b.getType());

	case 2:
		return new java.awt.Color(
				b.getRed(), b.getGreen(), b.getBlue()
		);

	case 3:
		return new Quantity(b.getRadius(), u);

	case 4:
		return new Quantity(b.getLuminosity(), u);

	case 5:
		return new Quantity(b.getMass(), u);

	/* Absolute position and velocity */

	case 6:
		return new Quantity(b.getLocation().getX(), u);

	case 7:
		return new Quantity(b.getLocation().getY(), u);

	case 8:
		return new Quantity(b.getLocation().getZ(), u);

	case 9:
		return new Quantity(b.getMotion().getX(), u);

	case 10:
		return new Quantity(b.getMotion().getY(), u);

	case 11:
		return new Quantity(b.getMotion().getZ(), u);

	default:
		;

	}
	
	/* Values relative to the parent; undefined when there is no parent. */

	if (n.getParent() == null){
		// Without a parent, the parent name is empty, the lineage is VersionNumber(0), and every
		// relative quantity holds NaN.
		switch (columnIndex){

		case 12:
			return "";

		case 13:
			return new VersionNumber(0);

		case 14:
			return new Quantity(Double.NaN, u);

		case 15:
			return new Quantity(Double.NaN, u);

		case 16:
			return new Quantity(Double.NaN, u);

		case 17:
			return new Quantity(Double.NaN, u);

		case 18:
			return new Quantity(Double.NaN, u);

		case 19:
			return new Quantity(Double.NaN, u);

		case 20:
			return new Quantity(Double.NaN, u);

		case 21:
			return new Quantity(Double.NaN, u);

		case 22:
			return new Quantity(Double.NaN, u);

		case 23:
			return new Quantity(Double.NaN, u);

		case 24:
			return new Quantity(Double.NaN, u);

		case 25:
			return new Quantity(Double.NaN, u);

		case 26:
			return new Quantity(Double.NaN, u);

		case 27:
			return new Quantity(Double.NaN, u);

		case 28:
			return new Quantity(Double.NaN, u);

		case 29:
			return new Quantity(Double.NaN, u);

		case 30:
			return new Quantity(Double.NaN, u);

		case 31:
			return new Quantity(Double.NaN, u);

		case 32:
			return new Quantity(Double.NaN, u);

		case 33:
			return new Quantity(Double.NaN, u);

		case 34:
			return new Quantity(Double.NaN, u);

		default:
			throw new AssertionError(columnIndex);

		} // End switch
	}
	
	switch (columnIndex){

	case 12:
		return n.getParent().getProperties().getName();
		
	case 13:
		return n.getState();

	case 14:
		return new Quantity(n.getPosition().getLength(), u);

	case 15:
		return new Quantity(n.getVelocity().length(), u);

	case 16:
		return new Quantity(n.getPeriod(), u);

	case 17:
		return new Quantity(n.getPosition().getX(), u);

	case 18:
		return new Quantity(n.getPosition().getY(), u);

	case 19:
		return new Quantity(n.getPosition().getZ(), u);

	case 20:
		return new Quantity(n.getVelocity().getX(), u);

	case 21:
		return new Quantity(n.getVelocity().getY(), u);

	case 22:
		return new Quantity(n.getVelocity().getZ(), u);

	case 23:
		return new Quantity(n.getSemiMajorAxis(), u);

	case 24:
		return new Quantity(n.getEccentricity(), u);

	case 25:
		return new Quantity(n.getInclination(), u);

	case 26:
		return new Quantity(n.getAscendingNode(), u);

	case 27:
		return new Quantity(n.getPeriapsisLongitude(), u);

	case 28:
		return new Quantity(n.getTrueLongitude(), u);

	case 29:
		return new Quantity(n.getEccentricLongitude(), u);

	case 30:
		return new Quantity(n.getMeanLongitude(), u);

	case 31:
		return new Quantity(n.getTrueAnomaly(), u);

	case 32:
		return new Quantity(n.getEccentricAnomaly(), u);

	case 33:
		return new Quantity(n.getMeanAnomaly(), u);

	case 34:
		return new Quantity(n.getArgPeriapsis(), u);

	default:
		throw new AssertionError(columnIndex);

	}
}


public final String cellText(final int rowIndex, final int columnIndex){
	Object o = getValueAt(rowIndex, columnIndex);
	String s;

	// cellText returns null for an undefined quantity; a defined one gets the unit description
	// after a space. Colours are described by AppUtils, and anything else uses toString. An empty
	// result, such as a root's blank parent name, also becomes null.
	if (o instanceof Quantity){
		Quantity q;

		if ((q = (Quantity) o).isUndefined()){
			return null;
		}

		s = q.formatValue();
		
		Unit u;
		
		if ((u = unitOf(columnIndex)) != null && !u.getDescription().equals("")){
			s += " " + u.getDescription();
		}
	}
	else if (o instanceof Color){
		s = AppUtils.describeColor((Color) o);
	}
	else{
		s = o.toString();
	}

	return s.length() > 0 ? s : null;
}


/**
 * A property without a ParamSpec has no unit, and callers treat null as unitless.
 */
private Unit unitOf(final int columnIndex){
	final ParamSpec u = PROPERTIES[columnIndex].unit;
	return u != null ? units.getUnit(u) : null;
}

} // End of class ElementTableModel
