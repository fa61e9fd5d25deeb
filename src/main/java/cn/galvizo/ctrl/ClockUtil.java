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

    /**
     * The current time of day as hhmmss, the form the grids compare trading hours against.
     */
    public static int now()
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return c.get(java.util.Calendar.HOUR_OF_DAY) * 10000 + c.get(java.util.Calendar.MINUTE) * 100 + c.get(java.util.Calendar.SECOND);
    }
}
