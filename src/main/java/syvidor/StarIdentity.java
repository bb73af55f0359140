package syvidor;

/**
 * Unique identity designation for stars.
 *
 * @see  Star
 */
public interface StarIdentity extends BinaryData, Assignable, Cloneable {
    /**
     * Redeclared as public so Star.clone can call it through the interface. Object.clone is
     * protected.
     */
    Object clone();

    /**
     * Gets the Harvard Bright Star catalog (BSC) number.
     *
     * @return  4-digit number as in "HR8501"
     */
    short getHarvardNumber();

    /**
     * Gets the Flamsteed catalog number.
     */
    short getFlamsteedNumber();

    /**
     * Gets the proper name.
     *
     * @return  name as in "Sirius"
     */
    String getProperName();

    /**
     * Gets the Greek letter designation.
     *
     * @return  name as in "Alpha"
     */
    String getBayerName();

    /**
     * Gets the constellation designation.
     *
     * @return  name as in "Cma" (i.e. "Canis Major")
     */
    String getConstellation();

    /**
     * Gets the full designation.
     *
     * @return  name as in "HR2491" or "CMa/104" (i.e. 104th "Canis Major" star
     *          appearing in Flamsteed catalog) or "alpha" (i.e. brightest)
     *          "Canis Major" star or "Sirius" if nothing, respectively.
     */
    String getDesignation();

    /**
     * Gets the Henry Draper catalog number.
     *
     * @return  6-digit number as in "HD47129"
     */
    int getHdNumber();

    /**
     * Gets the Hipparcos catalog number.
     */
    int getHipparcosNumber();

    /**
     * Gets the Tycho catalog region number.
     *
     * @return  4-digit number as in "T14: 328"
     */
    short getTychoRegion();

    /**
     * Gets the Tycho catalog number.
     *
     * @return  5-digit number as in "T14:328 00001"
     */
    short getTychoNumber();

    /**
     * Gets the Tycho catalog component number.
     *
     * @return  1-digit number as in "T14:328 00001 1"
     */
    byte getTychoComponent();

    /**
     * Gets the byte offset of the {@code Record} in the catalog linked to this
     * object or -1.
     */
    long getRecordOffset();
}  // StarIdentity
