package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part;

/**
 * An IP address byte node; children are indexed by the value of the next byte.
 */
public interface IPPart extends Part {

	IPPart[] getChildren();

	void setChildren(IPPart[] children);

	/**
	 * Positions are octet values; IPPartImpl accepts 0 to 255 only.
	 */
	void setChild(IPPart child, short pos);

	IPPart getChild(short pos);
}
