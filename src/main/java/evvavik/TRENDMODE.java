/*
 * Four trend modes, TIME, AM, PM and DAY, at ordinals 0 to 3.
 */
package evvavik;

public enum TRENDMODE {
	TIME,       
	AM, 
	PM,  
	DAY
}
