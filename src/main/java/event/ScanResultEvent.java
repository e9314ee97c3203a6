package event;

/**
 * Posted by ScanActivity with the scan type (100 or 200) and the recognised code.
 */
public class ScanResultEvent {

    private int type;
    private String code;

    public ScanResultEvent(int type, String code)
    {
        this.type = type;
        this.code = code;
    }
}
