package air.com.avon.mobile.AvonMobile;

/**
 * Prints the version string of the application to standard output.
 */
public class GetVersionCode {

	public static void main(String[] args) {
		// The version is a fixed literal, so it has to be changed here by hand.
		System.out.println("2.3.21");
	}
}
