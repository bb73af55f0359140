package syvidor;

import java.awt.Color;

/**
 * Table model of the bodies in a family tree, one row per body, with the element columns of the
 * Object window: physical data, absolute coordinates, the parent system, rectangular and conic
 * orbit elements.
 */
public final class BodyTableModel extends BaseTableModel
{
	/**
	 * The columns in table order, the element table's own. ColumnSelectionTable shows and hides
	 * them in six groups: 0-5, 6-11, 12-16, 17-22, 23-28 and 29-34.
	 */
	private static final ElementProperty[] columns = ElementTableModel.PROPERTIES;

	/** The bodies shown, in family order. */
	private Model model;

	/** The units the values are shown in. */
	private UnitSystem units;

	public BodyTableModel(Model model, UnitSystem units)
	{
		assert model != null;
		assert units != null;
		this.model = model;
		this.units = units;
	}

	@Override
	public int getRowCount()
	{
		return model.families.size();
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	@Override
	public Class getColumnClass(int col)
	{
		return columns[col].valueType;
	}

	@Override
	public String getColumnName(int col)
	{
		// The short caption, then the unit symbol in parentheses, "(-)" without one.
		StringBuilder buffer = new StringBuilder(50);
		buffer.append(AppUtils.getBundleText("Resources/Bundles/Element/Element", columns[col].label + "+20"));
		Unit unit = columnUnit(col);
		if (unit != null && !unit.getSymbol().equals(""))
			buffer.append(" (").append(unit.getSymbol()).append(")");
		else
			buffer.append(" (-)");
		return buffer.toString();
	}

	@Override
	public String columnHeaderText(int col)
	{
		// The description as in the Object window, for no particular object.
		String text = AppUtils.getBundleText("Resources/Bundles/Element/Element", columns[col].label + "+50",
			'<' + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object") + '>');
		Unit unit = columnUnit(col);
		if (unit != null && unit.getDescription().length() > 1)
			text = AppUtils.getBundleText("Resources/Bundles/Label/Label", "??Data", text, unit.getDescription());
		return text;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		Body body = model.getFamily(row);
		SingleBody state = body.state;
		Unit unit = columnUnit(col);

		switch (col)
		{
		case 0: return state.name;
		case 1: return BodyType.fromId(state.type);
		case 2: return new Color(state.getRed(), state.getGreen(), state.getBlue());
		case 3: return new Quantity(state.getRadius(), unit);
		case 4: return new Quantity(state.getLuminosity(), unit);
		case 5: return new Quantity(state.getMass(), unit);
		case 6: return new Quantity(state.getPosition().getX(), unit);
		case 7: return new Quantity(state.getPosition().getY(), unit);
		case 8: return new Quantity(state.getPosition().getZ(), unit);
		case 9: return new Quantity(state.getVelocity().getX(), unit);
		case 10: return new Quantity(state.getVelocity().getY(), unit);
		case 11: return new Quantity(state.getVelocity().getZ(), unit);
		default: break;
		}

		// A body without a parent has no orbit: its system and orbit values are undefined.
		if (body.parentLink.parent == null)
		{
			switch (col)
			{
			case 12: return "";
			case 13: return new DottedVersion();
			default: return new Quantity(Double.NaN, unit);
			}
		}

		switch (col)
		{
		case 12: return body.parentLink.parent.state.getName();
		case 13: return body.stats;
		case 14: return new Quantity(body.motion.position.getLength(), unit);
		case 15: return new Quantity(body.motion.velocity.length(), unit);
		case 16: return new Quantity(body.getPeriod(), unit);
		case 17: return new Quantity(body.motion.position.getX(), unit);
		case 18: return new Quantity(body.motion.position.getY(), unit);
		case 19: return new Quantity(body.motion.position.getZ(), unit);
		case 20: return new Quantity(body.motion.velocity.getX(), unit);
		case 21: return new Quantity(body.motion.velocity.getY(), unit);
		case 22: return new Quantity(body.motion.velocity.getZ(), unit);
		case 23: return new Quantity(body.orbit.semiMajorAxis, unit);
		case 24: return new Quantity(body.orbit.eccentricity, unit);
		case 25: return new Quantity(body.orbit.inclination, unit);
		case 26: return new Quantity(body.orbit.ascendingNode, unit);
		case 27: return new Quantity(body.orbit.longitudeOfPeriapsis, unit);
		case 28: return new Quantity(body.orbit.trueLongitude, unit);
		case 29: return new Quantity(body.getEccentricLongitude(), unit);
		case 30: return new Quantity(body.getMeanLongitude(), unit);
		case 31: return new Quantity(body.orbit.getTrueAnomaly(), unit);
		case 32: return new Quantity(body.orbit.getEccentricAnomaly(), unit);
		case 33: return new Quantity(body.orbit.getMeanAnomaly(), unit);
		case 34: return new Quantity(body.orbit.getArgumentOfPeriapsis(), unit);
		default: throw new AssertionError(col);
		}
	}

	/**
	 * Returns the unit of the column's values, or null for a column without one.
	 */
	private Unit columnUnit(int col)
	{
		ParamSpec unit = columns[col].unit;
		return unit == null ? null : units.getUnit(unit);
	}
}
