/*
 * Turns a string into six integers. Each character is offset from '@' (so 'A' is 1) and passed
 * through an RSA round trip with a fixed modulus, and encode packs the results.
 */
package evvavik.pub;

// Java program to implement RSA Algorithm
public class RAS
{
	public static int[] getPw(String msg)
	{
		int [] cyphertext = new int[msg.length()];
		int p = 3;
		int q = 11;
		
		int [] result = new int[msg.length()];
		
	    // n = 33 and phi = 20. pick_e gives e = 7, and inv finds d = 3, since 7 × 3 = 21 ≡ 1 mod
	    // 20. Decrypting returns each offset reduced mod 33, so 'B' comes back as 2.
	    int n = p * q;
	    int phi = 2 * 10;  // (p -1) * (q - 1);
	         
	    int e = pick_e(phi); 
	    int d = inv(e, phi);
	 
	    //encrypt the message
	    
	    for(int i = 0; i < msg.length(); i++) {
	    	cyphertext[i] = encrypt(msg.charAt(i) - 64, e ,n);
	    }
	    
	    //decrypt the message
	    for(int i = 0; i < msg.length(); i++) {
	    	result[i] = encrypt(cyphertext[i], d ,n);
	    }
	    
	    return encode(result);
	}
	 
	private static int[] encode(int [] data) {
		int [] encoder = new int[6];
		// Each group of three results becomes one slot: the first two are summed and the third is
		// dropped. For example, {1,2,3,4,5} gives {3,9,0,0,0,0}. Six slots hold at most 18
		// characters.
		for(int i = 0 ; i < data.length; i++) {
			switch (i%3) {
			case 0:
				encoder[i/3] = data[i];
				break;
			case 1:
				encoder[i/3] += data[i];
				break;			
			case 2:
				break;
			}
			
		}
		
		return encoder;
	}

	private static int pick_e(int phi)
	{
		return 7;
	}

	private static int inv(int num , int phi)
	{
		int i;

		// Counts up from 0 until num × i leaves remainder 1 mod phi, so it needs num and phi to be
		// coprime.
		for(i = 0; (num*i)%phi != 1 ; i++) {
			
		}
		return i;
	}

	private static int encrypt(int msg, int key, int n) {
	 	
        // IEEEremainder rounds the quotient to the nearest integer, so the remainder can be
        // negative. For example, 2^7 = 128 gives 128 − 4×33 = −4, and adding n makes it 29.
        int result =  (int)Math.round(Math.IEEEremainder(Math.pow(msg,key), n));
        
        if(result < 0)  result += n;
        
		return result;
	}
	
}
