/*
 * Five time slots: TIME at ordinal 0, then ALARM_0 to ALARM_3 at 1 to 4.
 */
package evvavik;

public enum TIME_TYPE {
    TIME,        // 0
    ALARM_0, // 1
    ALARM_1,  
    ALARM_2,
    ALARM_3
}
