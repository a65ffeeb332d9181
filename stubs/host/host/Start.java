// The app's start here: launches the manifest's launcher activity on the phone stand-in, lets it
// run a few seconds and saves a picture of the screen (mvn -B test -Dtest=Start, see README).
package host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import evvavik.com.mainpage.EvvaVikActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Start.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static final String SCREEN = "w480dp-h800dp-port-mdpi";

	@Test
	public void start() throws Exception {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Phone.run(Long.getLong("start.millis", 4000));
		File png = Phone.savePng(Phone.screen(a), new File(System.getProperty("start.png", "target/screen.png")));
		System.out.println("Screen saved to " + png.getAbsolutePath());
	}
}
