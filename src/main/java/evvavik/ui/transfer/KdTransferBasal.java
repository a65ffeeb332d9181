package evvavik.ui.transfer;

/**
 * Transfer settings page of KD BASAL: the KdTransfer rows plus the alarm clock (tap sets the time,
 * the box switches it on) that ST_15693 writes to the device.
 */
public class KdTransferBasal extends KdTransferOral {

	public KdTransferBasal() {
		items = new INIT_ITEM[] { INIT_ITEM.DATE, INIT_ITEM.TIME, INIT_ITEM.UNIT, INIT_ITEM.CLOCK,
				INIT_ITEM.ALARM, INIT_ITEM.NFC_READ_MEM, INIT_ITEM.NFC_CLEAR_MEN };
	}
}
