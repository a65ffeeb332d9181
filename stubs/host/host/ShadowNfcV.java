// Stand-in for the radio link to an ISO 15693 tag: NfcV.transceive goes to the NfcVTag in front of the phone.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import android.nfc.tech.NfcV;

@Implements(NfcV.class)
public class ShadowNfcV extends ShadowBasicTagTechnology {
	@RealObject
	private NfcV real;

	@Implementation
	protected byte[] transceive(byte[] frame) throws java.io.IOException {
		NfcVTag device = NfcVTag.of(real.getTag());
		if (device == null)
			throw new android.nfc.TagLostException("Tag was lost.");
		return device.answer(frame);
	}
}
