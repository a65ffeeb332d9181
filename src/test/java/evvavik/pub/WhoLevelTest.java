/*
 * Tests how DataBank grades a systolic and diastolic pair on its WHO scale from 1 to 6.
 */
package evvavik.pub;

import static org.junit.Assert.*;

import org.junit.Test;

public class WhoLevelTest {

	/**
	 * The int array holds a leading 1, systolic, diastolic, pulse 70 and 0.
	 */
	private static int level(int sys, int dia) {
		return new DataBank(new String[] { "2026-03-02", "08:00" }, new int[] { 1, sys, dia, 70, 0 }).getWHODisplay();
	}

	/** The higher of the systolic and diastolic grades, 1 (optimal) to 6 (grade 3). */
	@Test
	public void eachPressureIsGradedAtItsBoundsAndTheHigherGradeCounts() {
		assertEquals(1, level(119, 79));
		// Systolic 120 or diastolic 80 each move the grade to 2.
		assertEquals(2, level(120, 79));
		assertEquals(2, level(119, 80));
		assertEquals(3, level(130, 85));
		// Systolic 140 alone gives 4, and so does diastolic 90 alone.
		assertEquals(4, level(140, 70));
		assertEquals(4, level(110, 90));
		assertEquals(5, level(160, 100));
		assertEquals(6, level(180, 60));
		assertEquals(6, level(100, 110));
		// 165 grades as 5 and 95 as 3, and the higher grade counts.
		assertEquals(5, level(165, 95));
	}
}
