/*
 * Keeps a memory index block as unsigned ints plus the pointer byte found at startAdr; clearPoint
 * zeroes both copies, and getIndexBuf returns the block as bytes without its first entry.
 */
package evvavik.ou7401an;

public class MemoryIndex
{
	private int[]	buf;
	private int		point;

	public MemoryIndex(byte[] inData, int startAdr)
	{
		int[] buf = new int[inData.length];

		for (int i = 0; i < inData.length; i++)
		{
			buf[i] = inData[i] & 0xFF;
		}
		setBuf(buf);
		setPoint(buf[startAdr]);

	}

	public int[] getBuf()
	{
		return buf;
	}

	public void setBuf(int[] buf)
	{
		this.buf = buf;
	}

	public int getPoint()
	{
		return point;
	}

	public void setPoint(int point)
	{
		this.point = point;
	}

	public void clearPoint(int pointtAdr)
	{
		point = 0;
		buf[pointtAdr] = 0;
	}

	public byte[] getIndexBuf()
	{
		// A buf of five entries gives four bytes, buf[1] to buf[4]; an empty buf throws
		// NegativeArraySizeException.
		byte[] index = new byte[buf.length - 1];
		for (int i = 0; i < buf.length - 1; i++)
		{
			index[i] = (byte) buf[i + 1];
		}
		return index;
	}

}
