package TelneTia;

/**
 * One field of an HS2013 packet: the name as it was given and the raw value bytes.
 */
public class NameValue {
	public String Name;
	public byte[] Value;

	public NameValue(String name, byte[] value) {
		Name = name;
		Value = value;
	}

	public byte[] getValue() {
		return Value;
	}
}
