package utils;

/**
 * One found address, or a pair of them; address2 is 0 when single.
 */
public class Address {
    private long address;
    private long address2;
    private boolean modified = false;

    public Address(long address) {
        this(address, 0);
    }

    public Address(long address, long address2) {
        this.address = address;
        this.address2 = address2;
    }

    public long getAddress() {
        return address;
    }

    public long getAddress2() {
        return address2;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
