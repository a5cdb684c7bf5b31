package cn.com.do1.zxjy.enm;

/**
 * Result codes of the community server's answers ({code, desc, data}).
 */
public enum Code {
    /** the request succeeded */
    SUCCESS(0);

    private final int value;

    Code(int value) {
        this.value = value;
    }

    /**
     * Compare this with the answer's code field; 0 is success.
     */
    public int getValue() {
        return value;
    }
}
