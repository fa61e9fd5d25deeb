package cn.galvizo.ctrl;

/**
 * Checks validity of an operation.
 */
public interface ValidityCheck
{
    /**
     * Determines whether operation is ready.
     *
     * @return true if operation is ready, or false otherwise
     */
    boolean isValid();
}
