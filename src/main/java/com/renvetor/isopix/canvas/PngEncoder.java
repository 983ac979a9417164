package com.renvetor.isopix.canvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * PngEncoder takes a Pixmap instance and encodes it into PNG bytes.
 */

class PngEncoder {

	/*
	 * Encode a Pixmap instance for writing to a PNG file.
	 */
	static byte[] encode(com.badlogic.gdx.graphics.Pixmap pixmap) throws IOException {
		// The eight fixed bytes every PNG file must begin with, ahead of any chunk.
		byte[] signature = {(byte)0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a };
		byte[] ihdr, idat, iend;
		int imageWidth, imageHeight;

		imageWidth = pixmap.getWidth();
		imageHeight = pixmap.getHeight();
		ihdr = createIhdr(imageWidth, imageHeight);
		idat = idatChunk(pixmap);
		iend = iendChunk();
		// PNG consists of 1 signature + 3 chunks
		// IHDR: has image metadata, must be first
		// IDAT: image data
		// IEND: signals end of image, must be last

		ByteArrayOutputStream bytes = new ByteArrayOutputStream(signature.length + ihdr.length + idat.length + iend.length);
		bytes.write(signature);
		bytes.write(ihdr);
		bytes.write(idat);
		bytes.write(iend);
		return bytes.toByteArray();
	}

	/*
	 * Create an IHDR chunk.
	 * The IHDR chunk has the image dimensions, color model, bit depth, etc.
	 */
	private static byte[] createIhdr(int width, int height) throws IOException {
		byte[] p;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream(13);
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeInt(width); // image width in # of pixels
		data.writeInt(height); // image height in # of pixels
		data.writeByte(8); // bit depth, bits per channel per pixel
		data.writeByte(6); // color model (RGBA)
		data.writeByte(0); // compression method (deflate)
		data.writeByte(0); // filtering method
		data.writeByte(0); // interlacing method (none)
		p = bytes.toByteArray();

		return chunk("IHDR", p); // wrap in chunk structure and return
	}

	/*
	 * Create an IDAT chunk.
	 * The IDAT chunk has all the image data, wrapped in zlib.
	 */
	private static byte[] idatChunk(com.badlogic.gdx.graphics.Pixmap pixmap) throws IOException {
		byte[] p;
		int rgba;
		int dataIndex;
		int imageWidth, imageHeight;

		imageWidth = pixmap.getWidth();
		imageHeight = pixmap.getHeight();
		dataIndex = 0;
		// One filter byte per row plus 4 bytes per pixel, e.g. a 2x3 image needs 2*4*3 + 3 = 27
		// bytes; int overflow follows for very large images.
		p = new byte[ (imageWidth * 4 ) * imageHeight + imageHeight]; // 4 bytes per pixel, 1 filter byte per row

		for (int y = 0; y < imageHeight; y++) {
			p[dataIndex++] = 0; // no filter
			for (int x = 0; x < imageWidth; x++) {
				rgba = pixmap.getPixel(x, y);
				// AND with all bits set leaves the value unchanged.
				rgba &= ~0;
				// The pixel int is read as RGBA with red in the top byte, matching PNG colour type
				// 6 byte order.
				p[dataIndex++] = (byte) ((rgba >> 24) & 0xFF); // red
				p[dataIndex++] = (byte) ((rgba >> 16) & 0xFF); // green
				p[dataIndex++] = (byte) ((rgba >> 8) & 0xFF); // blue
				p[dataIndex++] = (byte) (rgba & 0xFF); // alpha
			}
		}

		// Stored zlib is never smaller than the input, so IDAT is slightly larger than the raw
		// rows.
		p = zlibStored(p);
		return chunk("IDAT", p);
	}

	/*
	 * Create an IEND chunk.
	 * The IEND chunk signals the end of the PNG file.
	 */
	private static byte[] iendChunk() throws IOException {
		return chunk("IEND", new byte[0]);
	}

	/*
	 * Wrap the given data in a PNG chunk.
	 */
	private static byte[] chunk(String type, byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 12);
		DataOutputStream out = new DataOutputStream(bytes);
		byte[] t;
		int crc;

		// Length counts only the data, not type or CRC, so IEND writes a length of 0.
		out.writeInt(data.length);
		t = new byte[4];
		// Only the first four chars are used; a shorter type string throws, and chars above 0xFF
		// are truncated.
		for (int i = 0; i < 4; i++) {
			t[i] = (byte)type.charAt(i);
		}
		out.write(t);
		out.write(data);

		// update cyclic redundancy check for type and data
		crc = updateCrc(0xffffffff, t);
		crc = updateCrc(crc, data);
		out.writeInt(~crc);

		return bytes.toByteArray();
	}

	static int[] crcTable;
	/**
	 * Builds the 256-entry table for the reflected CRC-32 polynomial used by PNG.
	 */
	private static void initCrcTable() {
		crcTable = new int[256];
		int c;
		for (int i = 0; i < 256; i++) {
			c = i;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) > 0) {
					c = 0xedb88320 ^ (c >>> 1);
				} else {
					c = c >>> 1;
				}
			}
			crcTable[i] = c;
		}
	}
	private static int updateCrc (int crc, byte[] data) {
		// Lazy init is not synchronized; concurrent first calls may each build the table.
		if (crcTable == null) initCrcTable();
		for (byte b : data) {
			// Masking with 0xff turns the signed byte into a table index from 0 to 255.
			crc = crcTable[(crc ^ b) & 0xff] ^ (crc >>> 8);
		}
		return crc;
	}

	// Zlib compression here only uses stored blocks and can get bigger than the
	// original data.
	private static byte[] zlibStored(byte[] data) throws IOException {
		int pos;

		// Presize: 2 header bytes, 4 Adler bytes and 5 bytes per stored block header.
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(data.length + 6 + (data.length/32000)*5);
		DataOutputStream out = new DataOutputStream(bytesOut);
		pos = 0;

		// zlib wrapper
		out.writeByte(8); // CM/CINFO
		// 0x08,0x1d makes the 16-bit header a multiple of 31, as zlib's check requires.
		out.writeByte(0x1d); // FLG

		// zlib data contains only stored deflate blocks
		// format of each block:
		// 1 bit BFINAL (1 if last block)
		// 2 bit BTYPE (0 = stored)
		// 5 bit padding
		// 16 bit block data length
		// 16 bit bitwise complement of data length
		// data
		while ((data.length - pos) > 32000) {
			writeStoredBlock(out, false, data, pos, (char)32000);
			pos += 32000;
		}
		// An empty input still yields one final block of length 0.
		writeStoredBlock(out, true, data, pos, (char)(data.length - pos));

		// adler32 of uncompressed data
		out.writeInt(adler32(data));
		return bytesOut.toByteArray();
	}

	private static void writeStoredBlock(DataOutputStream out,
		boolean lastBlock, byte[] data, int pos, char len)
		throws IOException {

		// This byte sets BFINAL with BTYPE 0; the remaining bits pad to a byte boundary.
		out.writeByte((byte)(lastBlock ? 1 : 0));
		// Stored block length is little-endian, unlike the big-endian PNG fields.
		out.writeByte((byte)(len&0xff));
		out.writeByte((byte)((len&0xff00)>>8));
		// The complement of len lets a decoder validate the length.
		out.writeByte((byte)((~len)&0xff));
		out.writeByte((byte)(((~len)&0xff00)>>8));
		out.write(data, pos, len);
	}

	private static int adler32(byte[] data) {
		int adlera = 1;
		int adlerb = 0;

		for (int i = 0; i < data.length; i++) {
			// Signed bytes are shifted into 0..255 before summing.
			adlera = (adlera + (data[i] >= 0 ? data[i] : data[i] + 256)) % 65521;
			adlerb = (adlerb + adlera) % 65521;
		}

		// 65521 is the largest prime below 65536, so both sums fit 16 bits and pack into one int.
		return (adlerb << 16) + adlera;
	}

}
