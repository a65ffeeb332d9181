package evvavik.com.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * Gets wheel elements count
     * 
     * @return the elements count
     */
    int getItemsCount();

    /**
     * Gets a wheel element, relative to the current value.
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be no custom width for wheel and an
     * appropriate default will be used
     * 
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
