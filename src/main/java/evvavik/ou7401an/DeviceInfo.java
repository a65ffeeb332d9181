/*
 * Decodes a device information record from raw bytes into product id, block length, start block
 * address, app type, user counts and memory size and index. The constructor does all the work once
 * and the getters only return the results. Byte order depends on the product id first read
 * big-endian from bytes 1 and 2.
 */
package evvavik.ou7401an;

public class DeviceInfo
{

	private int		pid					= 0;
	private int		blockLengrh			= 0;
	private int		startBkAdr			= 0;
	private int		app_type			= 0;
	private int		max_users			= 0;
	private int		cur_user			= 0;
	private int		max_Mem				= 0;
	private int		mem_index			= 0;
	private boolean	isValided			= false;

	int[] buf;

	public DeviceInfo(byte[] inData)
	{

		// Masking with 0xFF reads bytes 0x80 to 0xFF as 128 to 255 rather than negatives; the
		// default branch needs at least 15 bytes.
		int[] buf = new int[inData.length];

		for (int i = 0; i < inData.length; i++)
		{
			buf[i] = inData[i] & 0xFF;
		}
		pid = buf[1] * 0x100 + buf[2];
		// Byte 9 is divided by four, e.g. 64 gives a block length of 16; the start address below
		// is scaled the same way.
		blockLengrh = buf[9] / 4;
		app_type = buf[10];
		max_users = buf[3];
		cur_user = buf[4];

		// these two device ids report their fields in little-endian order
		switch (pid)
		{
		// Bytes 01 00 read as 0x100 and swapped give pid 1; memory size is a single byte and
		// mem_index stays 0.
		case 0x100:
			pid = buf[2] * 0x100 + buf[1];
			startBkAdr = (buf[12] * 0x100 + buf[11]) / 4;
			max_Mem = buf[5];
			break;
		// Bytes 6B 00 swap to pid 0x6B, which is 107; memory size and index are two bytes each,
		// low byte first.
		case 0x6B00:
			pid = buf[2] * 0x100 + buf[1];
			startBkAdr = (buf[12] * 0x100 + buf[11]) / 4;
			mem_index = buf[8] * 0x100 + buf[7];
			max_Mem = buf[6] * 0x100 + buf[5];
			break;
		default:
			startBkAdr = (buf[11] * 0x100 + buf[12]) / 4;
			mem_index = buf[13] * 0x100 + buf[14];
			max_Mem = buf[5] * 0x100 + buf[6];
			break;
		}

		// The 1 to 499 check runs after any swap, e.g. default bytes 02 03 give 515 and are marked
		// invalid.
		if ((pid > 499) || (pid < 1))
			setValided(false);
		else
			setValided(true);

	}

	public int getPID()
	{
		return pid;
	}

	public int getBlockLength()
	{
		return blockLengrh;
	}

	public int getStartBlockAddress()
	{
		return startBkAdr;
	}

	public int getAppType()
	{
		return app_type;
	}

	public int getMax_users()
	{
		return max_users;
	}

	public int getCur_user()
	{
		return cur_user;
	}

	public int getMax_Mem()
	{
		return max_Mem;
	}

	public int getMem_index()
	{
		return mem_index;
	}

	public boolean isValided()
	{
		return isValided;
	}

	public void setValided(boolean isValided)
	{
		this.isValided = isValided;
	}

}
