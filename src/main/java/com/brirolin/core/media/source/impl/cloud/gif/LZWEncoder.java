package com.brirolin.core.media.source.impl.cloud.gif;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each code is packed into bytes, which are sent as packets of up to 254 bytes. Each packet starts
 * with its length, and a 0 byte ends the image data.
 */
public class LZWEncoder {

    public static final int EOF = -1;
    public static final int BITS = 12;
    /**
     * Must exceed 1 << BITS (4096). The table then never fills, and probing always finds an empty
     * slot.
     */
    public static final int HSIZE = 5003;

    public int imgW, imgH;
    public byte[] pixAry;
    public int initCodeSize;
    public int remaining;
    public int curPixel;

    public int nBits; // number of bits/code
    public int maxBits = BITS; // max # bits/code
    public int maxCode = (1 << nBits) - 1; // maximum code, given nBits
    public int maxMaxCode = 1 << BITS; // should NEVER generate this code

    public int[] hashTable = new int[HSIZE];
    public int[] codeTable = new int[HSIZE];
    public int hashSize = HSIZE;
    public int freeEnt = 0; // first unused entry
    public int clearCode;
    public int initBits;
    public int eofCode;

    public boolean clearFlag = false;

    public int curAccum = 0;
    public int curBits = 0;
    public int[] masks = new int[]{0x0000, 0x0001, 0x0003, 0x0007,
            0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF,
            0x07FF, 0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};

    public int accumCount;
    public byte[] accum = new byte[256];

    public LZWEncoder(int width, int height, byte[] pixels, int colorDepth) {
        imgW = width;
        imgH = height;
        pixAry = pixels;
        // The initial code size is at least 2, so a colorDepth of 1 becomes 2.
        initCodeSize = Math.max(2, colorDepth);
    }

    // Add a character to the end of the current packet, and if it is 254
    // characters, flush the packet to the stream.
    public void addByte(byte c, OutputStream outs) throws IOException {
        accum[accumCount++] = c;
        // Caps a packet at 254 data bytes, so the count fits in one byte and accum (256) never
        // overflows.
        if (accumCount >= 254) {
            flushAccum(outs);
        }
    }

    // Clear out the hash table
    public void clearHashTable(int hsize) {
        for (int i = 0; i < hsize; ++i) {
            hashTable[i] = -1;
        }
    }

    public void flushAccum(OutputStream outs) throws IOException {
        if (accumCount > 0) {
            outs.write(accumCount);
            outs.write(accum, 0, accumCount);
            accumCount = 0;
        }
    }

    // 写GIF图像数据,编码图像数据并输出
    public void writeHeader(OutputStream outs) throws IOException {
        // Write "initial code size" byte
        outs.write(initCodeSize);

        // Encode and output pixel data
        remaining = imgW * imgH;
        // pixAry must hold at least imgW * imgH bytes, or nextPixel reads past its end.
        curPixel = 0;

        compress(initCodeSize + 1, outs);

        // Write block terminator
        outs.write(0);
    }

    // Reset code table
    public void clearTable(OutputStream outs) throws IOException {
        clearHashTable(hashSize);
        freeEnt = clearCode + 2;

        clearFlag = true;

        output(clearCode, outs);
    }

    // GIF Specific - initialize the "Compressor" based on the pixel depth of
    // the image
    public void compress(int initBits, OutputStream outs) throws IOException {

        this.initBits = initBits;

        // Set up the necessary values
        clearFlag = false;
        nBits = this.initBits;
        maxCode = (1 << nBits) - 1;
        // Example: initBits 9 gives clearCode 256, eofCode 257 and first free code 258, with 9-bit
        // codes.
        clearCode = 1 << (this.initBits - 1);
        eofCode = clearCode + 1;
        freeEnt = clearCode + 2;

        // Clear packet
        accumCount = 0;

        int ent = nextPixel();

        int hSizeReg;
        int fcode;
        int hshift = 0;

        // With hashSize 5003 this doubles 4 times, so hshift ends as 4. (pixel << 4) ^ ent then
        // stays below 4096, which is inside the table.
        for (fcode = hashSize; fcode < 65536; fcode *= 2) {
            ++hshift;
        }
        // set hash code range
        hshift = 8 - hshift;

        hSizeReg = hashSize;

        clearHashTable(hSizeReg);

        output(clearCode, outs);

        outer_loop:
        while (true) {
            int nextPixel = nextPixel();
            if (nextPixel == EOF)
                break;
            // Packs the pixel above the 12-bit prefix code, giving one key per (prefix, pixel)
            // pair.
            fcode = (nextPixel << maxBits) + ent;
            // XOR hashing
            int i = (nextPixel << hshift) ^ ent;

            if (hashTable[i] == fcode) {
                ent = codeTable[i];
                continue;
            } else if (hashTable[i] >= 0) { // non-empty slot
                // This is the probe step. When i is 0 the step would equal the table size, so it
                // becomes 1.
                int disp = hSizeReg - i; // secondary hash
                if (i == 0) {
                    disp = 1;
                }
                do {
                    if ((i -= disp) < 0) {
                        i += hSizeReg;
                    }

                    if (hashTable[i] == fcode) {
                        ent = codeTable[i];
                        continue outer_loop;
                    }
                } while (hashTable[i] >= 0);
            }
            output(ent, outs);
            ent = nextPixel;
            // Once 4096 codes exist, nothing more is added. A clear code is sent and the table
            // restarts.
            if (freeEnt < maxMaxCode) {
                codeTable[i] = freeEnt++; // code -> hashTable
                hashTable[i] = fcode;
            } else {
                clearTable(outs);
            }
        }
        // Put out the final code.
        output(ent, outs);
        output(eofCode, outs);
    }

    public void output(int code, OutputStream outs) throws IOException {

        // Keeps only the curBits pending bits before the new code is appended above them.
        curAccum &= masks[curBits];

        if (curBits > 0)
            curAccum |= (code << curBits);
        else
            curAccum = code;

        // The code is written at the current width. Any width increase below applies only to later
        // codes.
        curBits += nBits;

        while (curBits >= 8) {
            addByte((byte) (curAccum & 0xff), outs);
            curAccum >>= 8;
            curBits -= 8;
        }

        // If the next entry is going to be too big for the code size,
        // then increase it, if possible.
        if (freeEnt > maxCode || clearFlag) {
            // After a clear, the width drops back to initBits.
            if (clearFlag) {
                maxCode = maxCodeFor(nBits = initBits);
                clearFlag = false;
            } else {
                ++nBits;
                // At 12 bits, maxCode becomes 4096, which freeEnt never exceeds. The width
                // therefore never grows past 12.
                if (nBits == maxBits) {
                    maxCode = maxMaxCode;
                } else {
                    maxCode = maxCodeFor(nBits);
                }
            }
        }

        // Emits the last partial byte and flushes the open packet, so no bits are left behind.
        if (code == eofCode) {
            // At EOF, write the rest of the buffer.
            while (curBits > 0) {
                addByte((byte) (curAccum & 0xff), outs);
                curAccum >>= 8;
                curBits -= 8;
            }
            flushAccum(outs);
        }
    }

    public final int nextPixel() {
        if (remaining == 0)
            return EOF;
        --remaining;
        // The mask turns the signed byte into 0..255, keeping it apart from EOF (-1).
        return pixAry[curPixel++] & 0xff;
    }

    public final int maxCodeFor(int nBits) {
        return (1 << nBits) - 1;
    }

}
