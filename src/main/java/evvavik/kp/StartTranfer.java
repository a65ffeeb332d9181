/*
 * Sends a fixed sequence of commands to the linked KP device on a background thread and reports
 * progress to MyDialog. It first sets CHECK_LINK and spins until the state returns to IDEL. It
 * then sends ALARM and CLOCK four times each and a final STOP, pacing every send on
 * ProductRef.cmdTaskisAlive. Each wait also ends when curPID stops being KP or isTransfer is
 * cleared, which abandons the transfer.
 */
package evvavik.kp;

import android.os.AsyncTask;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evvavik.CMD_STATUS;
import evvavik.COMMAND;
import evvavik.PID;
import evvavik.STATUS;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.ProductRef;

public class StartTranfer extends AsyncTask<Messenger, Integer, String>{
	private int count = 0;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		count = 0 ;
		// This is set before doInBackground runs; clearing it from another thread breaks every
		// wait loop below.
		ProductRef.isTransfer = true;
	}
	@Override
	protected String doInBackground(Messenger... mServiceMessenger) {
		
		publishProgress(count);
		
		ProductRef.cmd_status = CMD_STATUS.CHECK_LINK;
		
		// Spins until cmd_status leaves the link check and returns to IDEL; losing the KP link or
		// clearing isTransfer also ends the wait.
		while (ProductRef.cmd_status != CMD_STATUS.IDEL&&ProductRef.curPID == PID.KP&&ProductRef.isTransfer) {}
		
		if(ProductRef.curPID == PID.KP)
		{
		// Each command waits until the previous command task is no longer alive; after each send it
		// waits until the service has started that command's task.
		while(ProductRef.cmdTaskisAlive&&ProductRef.isTransfer){}
		while(ProductRef.curPID == PID.KP&&count < 4&&ProductRef.isTransfer)
		{
			if(ProductRef.curPID == PID.KP&&count < 4)
			{
			
				while(ProductRef.cmdTaskisAlive&&ProductRef.curPID == PID.KP&&ProductRef.isTransfer){}
				
				if(ProductRef.curPID == PID.KP)
				{
					try {
						
						mServiceMessenger[0].send(Message.obtain(null,STATUS.SEND_COMMAND.ordinal(),COMMAND.ALARM.ordinal(), 2));
						while(!ProductRef.cmdTaskisAlive&&ProductRef.curPID == PID.KP&&ProductRef.isTransfer){}
						
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				
				// Progress steps run from 0 to 8, odd after each ALARM and even after each CLOCK;
				// for example, round 3 publishes 7 and then 8.
				publishProgress( (count*2)+1 );
			}
			
		
			if(ProductRef.curPID == PID.KP&&count < 4)
			{
			
				while(ProductRef.cmdTaskisAlive&&ProductRef.curPID == PID.KP&&ProductRef.isTransfer){}
				
				if(ProductRef.curPID == PID.KP)
				{
					try {
						mServiceMessenger[0].send(Message.obtain(null,STATUS.SEND_COMMAND.ordinal(),COMMAND.CLOCK.ordinal(), 2));
						while(!ProductRef.cmdTaskisAlive&&ProductRef.curPID == PID.KP&&ProductRef.isTransfer){}
					
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					
				}
				
				count += 1;
				publishProgress(count*2);
			}

			}
		
		while(ProductRef.cmdTaskisAlive&&ProductRef.curPID == PID.KP&&ProductRef.isTransfer){}
		if(ProductRef.curPID == PID.KP)
		{
		
			try {

				mServiceMessenger[0].send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.STOP.ordinal(),
				                          5));
				while(!ProductRef.cmdTaskisAlive&&ProductRef.curPID == PID.KP&&ProductRef.isTransfer){}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		while(ProductRef.cmdTaskisAlive&&ProductRef.curPID == PID.KP&&ProductRef.isTransfer){}
		}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		// Each step is worth 12.5 percent, so step 8 reaches 100 and step 5 gives 62.5, which
		// truncates to 62.
		MyDialog.setProgressPercent((int)(values[0] * 12.5));
		
				
		
		if(((values[0]*12.5) == 100))
		{
			MyDialog.btnCancel.setText("<");
		}
		
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		ProductRef.isTransfer = false;
		
	}
}
