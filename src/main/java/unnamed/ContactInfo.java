package unnamed;

/**
 * One e-mail address or phone number of a contact, with its type and custom label.
 */
public class ContactInfo {

    private final String address;
    private final int type;
    private final String label;

    public ContactInfo(String address, int type, String label) {
        this.address = address;
        this.type = type;
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
