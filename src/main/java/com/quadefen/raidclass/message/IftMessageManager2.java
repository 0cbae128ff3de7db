package com.quadefen.raidclass.message;

public class IftMessageManager2 extends IftMessageManager {
	/**
	 * "a.b.c.d" into out[0..3], most significant first. Returns 0, or 1 for a null or malformed
	 * address (out unchanged).
	 */
	public static int ipString2IpArray(String ip, byte[] out)
	{
		if (ip == null)
			return 1;
		String[] part = ip.split("\\.", -1);
		if (part.length != 4)
			return 1;
		byte[] b = new byte[4];
		try {
			for (int i = 0; i < 4; i++) {
				int v = Integer.parseInt(part[i]);
				if (v < 0 || v > 255)
					return 1;
				b[i] = (byte) v;
			}
		} catch (NumberFormatException e) {
			return 1;
		}
		System.arraycopy(b, 0, out, 0, 4);
		return 0;
	}
}
