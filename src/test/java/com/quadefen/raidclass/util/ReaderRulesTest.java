/*
 * Exercises the reading side of a session: PackageInputStream finding the signature in junk,
 * joining headers split over reads, and its failure, timeout and buffer codes. Also covered are
 * waitJobList waking a job by completion or by a server-down signal, DateTime ordering, and
 * extMath bound and quickSort. Streams are built in memory, and later runs completions on a second
 * thread after a short delay.
 */
package com.quadefen.raidclass.util;

import static com.quadefen.raidclass.util.PackageInputStream.*;
import static org.junit.Assert.*;

import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.waitJobList;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.IftMessageManager4;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

/** The reader side of a session (frames, waiting jobs) and the small rules beside it. */
public class ReaderRulesTest {
	static final byte[] SIG = IftMessageManager.SIGNATURE;

	/**
	 * Joins the parts into one in-memory stream, so reads see them without gaps.
	 */
	static PackageInputStream in(byte[]... parts) {
		byte[] all = new byte[0];
		for (byte[] p : parts) {
			int n = all.length;
			all = Arrays.copyOf(all, n + p.length);
			System.arraycopy(p, 0, all, n, p.length);
		}
		return new PackageInputStream(new ByteArrayInputStream(all));
	}

	@Test(timeout = 10000)
	public void packageInputStreamResyncsAndFails() throws Exception {
		// 20 header bytes, 2 payload bytes and 4 trailing bytes make 26.
		byte[] frame = new IftMessageManager4(0).createRequest(3, 52, new byte[] {9, 8});
		byte[] hdr = new byte[20], rest = new byte[6];

		// The junk ends with the first three signature bytes, so readHeader must restart its match
		// after a partial hit.
		PackageInputStream p = in("xy\0QDF".getBytes("ISO-8859-1"), frame);
		assertEquals(RC_OK, p.readHeader(hdr, 20, SIG, 5));
		assertArrayEquals(Arrays.copyOf(frame, 20), hdr);
		assertEquals(RC_OK, p.readMessage(rest, 6, 5));
		assertArrayEquals(Arrays.copyOfRange(frame, 20, 26), rest);

		// 12 bytes end inside the header; 23 bytes give a full header but only 3 of the 6 rest
		// bytes.
		assertEquals(RC_NETWORKFAIL, in(Arrays.copyOf(frame, 12)).readHeader(hdr, 20, SIG, 5));
		p = in(Arrays.copyOf(frame, 23));
		assertEquals(RC_OK, p.readHeader(hdr, 20, SIG, 5));
		assertEquals(RC_NETWORKFAIL, p.readMessage(rest, 6, 5));

		ByteArrayInputStream s = new ByteArrayInputStream(frame);
		// A 10-byte buffer for a 20-byte header is refused before any byte is read, which
		// available() confirms.
		assertEquals(RC_BADBUFFER, new PackageInputStream(s).readHeader(new byte[10], 20, SIG, 5));
		assertEquals(frame.length, s.available());
	}

	/** One part a read, then reads of zero bytes, as a stream that delays does. */
	static PackageInputStream reads(byte[]... parts) {
		return new PackageInputStream(new InputStream() {
			int n = 0, at = 0;

			public int read() {
				return -1;
			}

			public int read(byte[] b, int off, int len) {
				// Once the parts run out, reads return 0 and never -1, so the reader sees no data
				// rather than end of stream.
				if (n == parts.length)
					return 0;
				// A read never crosses into the next part, so each part arrives on its own.
				int k = Math.min(len, parts[n].length - at);
				System.arraycopy(parts[n], at, b, off, k);
				if ((at += k) == parts[n].length) {
					n++;
					at = 0;
				}
				return k;
			}
		});
	}

	@Test(timeout = 10000)
	public void packageInputStreamJoinsSplitHeadersAndTimesOut() throws Exception {
		byte[] frame = new IftMessageManager4(0).createRequest(3, 52, new byte[] {9, 8});
		byte[] hdr = new byte[20], rest = new byte[10];

		// The signature is split as "QD" and the rest, and the header is still joined.
		PackageInputStream p = reads(new byte[] {'x', 'y', 'Q', 'D'}, Arrays.copyOfRange(frame, 2, 26));
		assertEquals(RC_OK, p.readHeader(hdr, 20, SIG, 5));
		assertArrayEquals(Arrays.copyOf(frame, 20), hdr);
		assertEquals(RC_OK, p.readMessage(rest, 6, 5));
		assertArrayEquals(Arrays.copyOfRange(frame, 20, 26), Arrays.copyOf(rest, 6));

		// With a timeout of 0 and no data, both reads end in RC_TIMEOUT rather than
		// RC_NETWORKFAIL.
		assertEquals(RC_TIMEOUT, reads().readHeader(hdr, 20, SIG, 0));
		assertEquals(RC_TIMEOUT, reads().readMessage(rest, 6, 0));
	}

	@Test(timeout = 10000)
	public void waitJobListWakesWaiters() throws Exception {
		waitJobList w = new waitJobList();
		byte[] out = {0, 0, 0, 0};
		job early = new job(1), j = new job(2), k = new job(3);
		w.jobIndex.put(Integer.valueOf(1), early);
		// The completion arrives before append, and append then returns at once with status 0.
		w.complete(1, 0, 0, out);
		w.append(early);
		assertEquals(0, early.getStatus());

		w.jobIndex.put(Integer.valueOf(2), j);
		later(() -> w.complete(2, 0, 0, out));
		w.append(j);
		assertEquals(0, j.getStatus());
		assertSame(out, j.getOutput());
		// A completed job is removed, so find returns null.
		assertNull(w.find(2));

		w.jobIndex.put(Integer.valueOf(3), k);
		later(() -> w.signal(waitJobList.SIG_SERVER_DOWN));
		try {
			w.append(k);
			fail("no IOException when the server went down");
		} catch (IOException e) {
			// On the server-down signal, append throws and the waiting job gets status 1.
			assertEquals(1, k.getStatus());
		}
	}

	/**
	 * The 100 ms sleep gives the main thread time to block in append before r runs.
	 */
	static void later(Runnable r) {
		new Thread(() -> {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			r.run();
		}).start();
	}

	static DateTime dt(int[] f) {
		DateTime d = new DateTime();
		// Fields in order: year, month, day, hour, minute, second.
		d.setDateTime(f[0], f[1], f[2], f[3], f[4], f[5]);
		return d;
	}

	@Test
	public void dateTimeComparesFieldByField() {
		int[] a = {2024, 2, 29, 12, 30, 45};
		assertEquals(0, dt(a).compare(dt(a.clone())));
		// b raises field f and zeroes the later ones. For f = 3, 13:00:00 must compare after
		// 12:30:45, so earlier fields must decide first.
		for (int f = 0; f < 6; f++) {
			int[] b = a.clone();
			b[f]++;
			for (int g = f + 1; g < 6; g++)
				b[g] = 0;
			assertTrue("field " + f, dt(a).compare(dt(b)) < 0);
			assertTrue("field " + f, dt(b).compare(dt(a)) > 0);
		}
	}

	@Test
	public void extMathBoundAndSort() {
		// Both of the first two values must lie in the range given by the last two, with the ends
		// included.
		assertTrue(extMath.bound(2, 5, 0, 9));
		assertTrue(extMath.bound(0, 9, 0, 9));
		assertFalse(extMath.bound(-1, 5, 0, 9));
		assertFalse(extMath.bound(2, 10, 0, 9));

		int[] a = {9, 5, 7, 5, 1, 8, 3, 0};
		// Sorts indexes 1 to 6 inclusive: {5,7,5,1,8,3} becomes {1,3,5,5,7,8}, while 9 and 0 stay
		// put.
		extMath.quickSort(a, 1, 6);
		assertArrayEquals(new int[] {9, 1, 3, 5, 5, 7, 8, 0}, a);
		// A start past the end leaves the array unchanged.
		extMath.quickSort(a, 5, 2);
		assertArrayEquals(new int[] {9, 1, 3, 5, 5, 7, 8, 0}, a);
		int[] c = {4, 4, 3, 9, -2, 0, 4, 7, 1, 1, 8, -5};
		int[] sorted = c.clone();
		Arrays.sort(sorted);
		extMath.quickSort(c, 0, c.length - 1);
		assertArrayEquals(sorted, c);
	}
}
