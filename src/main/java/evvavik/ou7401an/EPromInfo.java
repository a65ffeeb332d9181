/*
 * Decodes an EEPROM header into a product family, byte order, operation mode, memory size and
 * start address, user counts and mode flags. The high nibble of byte 1 picks the PID; an unknown
 * nibble marks the record invalid and stops decoding. For KL only the device type is read. Other
 * families decode the rest, where setBigEndian must run before setMax_memory and setMem_start_adr
 * because both read that flag, and setMax_user before setCurUser, which checks against it.
 */
package evvavik.ou7401an;

import evvavik.PID;

public class EPromInfo
{
	private int		max_memory			= 0;
	private int		device_type;
	private boolean	BigEndian			= false;
	private int		mem_start_adr		= 0;
	private int		max_user			= 0;
	private int		operationMode		= 0;
	private int		curUser				= 0;
	private boolean	writeInitial;
	private boolean	realTime;
	private boolean	isValided			= false;
	private boolean	isLastMemoryMode;
	private boolean	isCardMode;
	private PID		curPID				= PID.NULL;

	public EPromInfo(byte[] inData)
	{
		// Every branch of the switch below sets isValided again, so validity rests on byte 1 and
		// later on curUser, not on this byte-0 check.
		setValided(inData[0]==0 ? true:false);

		int[] buf = new int[inData.length];

		for (int i = 0; i < inData.length; i++)
		{
			buf[i] = inData[i] & 0xFF;
		}
		// Byte 1 divided by 16 is its high nibble, e.g. 0x35 gives 3 and PID.KP; 0x00 to 0x0F or
		// 0x70 and above give PID.NULL.
		switch (buf[1] / 16)
		{
		case 1:
			setCurPID(PID.KD);
			setValided(true);
			break;
		case 2:
			setCurPID(PID.KI);
			setValided(true);
			break;
		case 3:
			setCurPID(PID.KP);
			setValided(true);
			break;
		case 4:
			setCurPID(PID.KG);
			setValided(true);
			break;
		case 5:
			setCurPID(PID.KN);
			setValided(true);
			break;
		case 6:
			setCurPID(PID.KL);
			setValided(true);
			break;
		default:
			setCurPID(PID.NULL);
			setValided(false);
		}
	

		if (isValided)
		{
			
			switch (getCurPID())
			{
			case KL:
				System.out.println("KEY LOCK");
				setDevice_type(buf[2]);
				break;

			default:

				// Byte 6 packs the operation mode in bits 5 to 7, the byte-order flag in bit 4 and
				// function flags in bits 0 to 3.
				setBigEndian((buf[6] & 0x10) == 0x10 ? true : false);
				setOperationMode(buf[6]);
				setMax_memory(buf[3], buf[4]);
				setMem_start_adr(buf[7], buf[8]);
				setMax_user(buf[5]);
				setDeviceFuncMode(buf[6] & 0x0F);
				setCurUser(buf[9]);
				// Other families keep only the low nibble of byte 2, while KL keeps the whole
				// byte.
				setDevice_type(buf[2] % 16);

				break;
			}
		}
	}

	/**
	 * Last memory mode is true when bit 1 is clear, e.g. 0x0A sets real time on, write initial
	 * off, last memory off and card mode off.
	 */
	private void setDeviceFuncMode(int i)
	{
		setRealTime((i & 0x08) == 0x08);
		setWriteInitial((i & 0x04) == 0x04);
		setLastMemoryMode((i & 0x02) == 0);
		setCardMode((i & 0x01) == 1);
	}

	public PID getCurPID()
	{
		return curPID;
	}

	public void setCurPID(PID curPID)
	{
		this.curPID = curPID;
	}

	public boolean isValided()
	{
		return isValided;
	}

	public void setValided(boolean isValided)
	{
		this.isValided = isValided;
	}

	public boolean isBigEndian()
	{
		return BigEndian;
	}

	public void setBigEndian(boolean bigEndian)
	{
		BigEndian = bigEndian;
	}

	public int getDevice_type()
	{
		return device_type;
	}

	public void setDevice_type(int device_type)
	{
		this.device_type = device_type;
	}

	public int getMax_memory()
	{
		return max_memory;
	}

	/**
	 * Bytes 0x01 and 0x20 give 0x0120, 288, when big-endian and 0x2001, 8193, otherwise.
	 */
	public void setMax_memory(int byte_1, int byte_2)
	{
		if (isBigEndian())
			max_memory = byte_1 * 0x100 + byte_2;
		else
			max_memory = byte_2 * 0x100 + byte_1;
	}

	public int getMem_start_adr()
	{
		return mem_start_adr;
	}

	public void setMem_start_adr(int byte_1, int byte_2)
	{
		if (isBigEndian())
			mem_start_adr = byte_1 * 0x100 + byte_2;
		else
			mem_start_adr = byte_2 * 0x100 + byte_1;

	}

	public int getMax_user()
	{
		return max_user;
	}

	public void setMax_user(int max_user)
	{
		this.max_user = max_user;
	}

	public boolean isWriteInitial()
	{
		return writeInitial;
	}

	public void setWriteInitial(boolean writeInitial)
	{
		this.writeInitial = writeInitial;
	}

	public boolean isRealTime()
	{
		return realTime;
	}

	public void setRealTime(boolean realTime)
	{
		this.realTime = realTime;
	}

	public int getCurUser()
	{
		return curUser;
	}

	/**
	 * A user of 0 or above max_user clears isValided and leaves curUser at its earlier value, 0
	 * during construction.
	 */
	public void setCurUser(int curUser)
	{
		if (curUser == 0 || curUser > max_user)
			setValided(false);
		else
			this.curUser = curUser;
	}

	public int getOperationMode()
	{
		return operationMode;
	}

	public void setOperationMode(int operationMode)
	{
		// Keeps bits 5 to 7 shifted down, e.g. 0xB3 masks to 0xA0 and gives mode 5.
		this.operationMode = (operationMode & 0xE0) >> 5;
	}

	public boolean isLastMemoryMode()
	{
		return isLastMemoryMode;
	}

	public void setLastMemoryMode(boolean isLastMemoryMode)
	{
		this.isLastMemoryMode = isLastMemoryMode;
	}

	public boolean isCardMode()
	{
		return isCardMode;
	}

	public void setCardMode(boolean isCardMode)
	{
		this.isCardMode = isCardMode;
	}
}
