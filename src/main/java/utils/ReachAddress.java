package utils;

/**
 * A reach value's address and type ("float" or "double"), with the address and type of the value paired with it.
 */
public class ReachAddress {
    private long address;
    private String type;
    private long otherAddy;
    private String otherType;

    public ReachAddress(long address, String type, long otherAddy) {
        this.address = address;
        this.type = type;
        this.otherAddy = otherAddy;
    }

    public long getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public long getOtherAddy() {
        return otherAddy;
    }

    public void setOtherAddy(long otherAddy) {
        this.otherAddy = otherAddy;
    }

    public String getOtherType() {
        return otherType;
    }

    public void setOtherType(String otherType) {
        this.otherType = otherType;
    }
}
