/*
 * Declares what a product implementation supplies to an Activity: three handlers that receive a
 * Messenger and a Message, an int link-status query, and registration of a feedback Messenger.
 */
package evvavik.com.frame;

import android.app.Activity;
import android.os.Message;
import android.os.Messenger;

public interface Function {
	void HandsetFunction(Activity activityRef, Messenger bus_busthread, Message msg);

	void DCodeFunc(Activity activityRef, Messenger bus_busthread, Message msg);

	void busIdelFunction(Activity activityRef, Messenger link_busTheard, Message msg_idel);

	int getLinkStatus(Activity activityRef);

	void RegFunction(Activity activityRef, Messenger feedback);

}
