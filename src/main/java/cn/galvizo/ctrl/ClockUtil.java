package cn.galvizo.ctrl;

public final class ClockUtil
{
    private int first = 0;

    private int second = 0;

    private int third = 0;

    /**
     * Resets the values.
     */
    private ClockUtil()
    {
        first = 0;
        second = 0;
        third = 0;
    }

    /**
     * Factory method to create instance.
     *
     * @return a new instance
     */
    public static ClockUtil create()
    {
        // The only way to get an instance, since the constructor is private.
        return new ClockUtil();
    }
}
