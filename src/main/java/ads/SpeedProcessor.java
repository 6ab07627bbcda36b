/*
 * Changes the speed and pitch of 16-bit PCM audio through a SonicEngine. configure records the
 * format, flush creates a fresh engine with the current speed and pitch, and queueInput copies
 * frames into the engine and copies processed frames into a reusable direct buffer. getOutput
 * returns that buffer once. queueEndOfStream drains the engine, and isEnded reports when no output
 * remains. reset returns the processor to its unconfigured state.
 */
package ads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Objects;

public final class SpeedProcessor implements AudioProcessor {

  public int sampleRate;
  public int channelCount;
  public float speed;
  public float pitch;

  public ByteBuffer buffer;
  public ShortBuffer shortBuffer;
  public ByteBuffer outputBuffer;
  public long inputBytes;
  public long outputBytes;
  public SonicEngine engine;
  public boolean inputEnded;

  public SpeedProcessor() {

    speed = 1.0f;
    pitch = 1.0f;
    // A value of -1 means unconfigured, so the first configure call with any real format returns
    // true.
    channelCount = -1;
    sampleRate = -1;
    buffer = AudioProcessor.EMPTY_BUFFER;

    shortBuffer = buffer.asShortBuffer();
    outputBuffer = AudioProcessor.EMPTY_BUFFER;
  }


  @Override
  public final boolean configure(int sampleRate, int channelCount, int encoding)
      throws UnsupportedFormatException {
    // Only 16-bit PCM input is accepted.
    if (encoding != 2) {
      throw new UnsupportedFormatException(sampleRate, channelCount, encoding);
    }

    // An unchanged format returns false, which tells the caller that nothing needs to be flushed.
    if (this.sampleRate == sampleRate
        && this.channelCount == channelCount) {
      return false;
    }

    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    return true;
  }

  @Override
  public final boolean isActive() {
    // Changes smaller than 0.01 count as no change: speed 1.005 leaves the processor inactive,
    // while 1.02 makes it active.
    return Math.abs(speed - 1f) >= 0.01f
        || Math.abs(pitch - 1f) >= 0.01f;
  }

  @Override
  public final int getChannelCount() {
    return channelCount;
  }

  @Override
  public final void queueInput(ByteBuffer inputBuffer) {
    if (inputBuffer.hasRemaining()) {
      ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
      int inputSize = inputBuffer.remaining();
      inputBytes += inputSize;

      SonicEngine engine = this.engine;
      Objects.requireNonNull(engine);
      // For example, 4096 bytes of stereo input give 2048 shorts, which is 1024 frames appended
      // after the engine's existing input frames.
      int samplesRead = shortBuffer.remaining() / engine.channelCount;
      int samplesNeeded = samplesRead * engine.channelCount;
      engine.ensureInputCapacity(samplesRead);
      shortBuffer.get(engine.inputBuffer,  engine.inputFrameCount
              * engine.channelCount, samplesNeeded * 2 / 2);
      engine.inputFrameCount += samplesRead;
      engine.processStreamInput();

      // Moves the caller's buffer past all the bytes just read, marking the input as consumed.
      inputBuffer.position(inputBuffer.position() + inputSize);
    }
    // Get output from Sonic.
    int outputSize = engine.outputFrameCount * channelCount * 2;
    // Output size is frames × channels × 2 bytes, so 441 stereo frames give 1764 bytes. The direct
    // buffer is reallocated only when it is too small, and otherwise cleared and reused.
    if (outputSize > 0) {
      if (buffer.capacity() < outputSize) {
        buffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());

        shortBuffer = buffer.asShortBuffer();
      } else {
        buffer.clear();

        shortBuffer.clear();
      }
      SonicEngine engine = this.engine;
      Objects.requireNonNull(engine);
      int framesToWrite =
          Math.min(shortBuffer.remaining() / engine.channelCount, engine.outputFrameCount);
      shortBuffer.put(engine.outputBuffer, 0, engine.channelCount * framesToWrite);
      engine.outputFrameCount -= framesToWrite;
      // Move the frames that were not written to the front of the output buffer.
      System.arraycopy(
          engine.outputBuffer,
          framesToWrite * engine.channelCount,
          engine.outputBuffer,
          0,
          engine.outputFrameCount * engine.channelCount);
      outputBytes += outputSize;
      buffer.limit(outputSize);
      outputBuffer = buffer;
    }
  }

  @Override
  public final ByteBuffer getOutput() {
    ByteBuffer outputBuffer = this.outputBuffer;
    this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
    return outputBuffer;
  }

  @Override
  public final void queueEndOfStream() {
    SonicEngine engine = this.engine;
    int remainingFrameCount = engine.inputFrameCount;
    float sourceToOutputRatio = engine.speed / engine.pitch;

    // Computes the expected output length. For example, with 1000 remaining frames, speed 2, pitch
    // 1 and no pitch frames, this is 1000/2 + 0.5, truncated to 500 frames added to the pending
    // output.
    int outputFrameCount = engine.outputFrameCount + (int)
            ((((float) remainingFrameCount / sourceToOutputRatio) + engine.pitchFrameCount) /
                    engine.pitch + 0.5f);
    // Pads the input with 2 × maxRequiredFrameCount frames of silence so that the engine processes
    // the real tail.
    engine.ensureInputCapacity(remainingFrameCount + (2 * engine.maxRequiredFrameCount));
    for (int i = 0; i < 2 * engine.maxRequiredFrameCount * engine.channelCount; i++) {
      engine.inputBuffer[remainingFrameCount * engine.channelCount + i] = 0;
    }
    engine.inputFrameCount += 2 * engine.maxRequiredFrameCount;
    engine.processStreamInput();
    // Trims any output produced from the padding beyond the expected length.
    if (engine.outputFrameCount > outputFrameCount) {
      engine.outputFrameCount = outputFrameCount;
    }
    engine.inputFrameCount = 0;
    engine.ratePosition = 0;
    engine.pitchFrameCount = 0;

    inputEnded = true;
  }


  @Override
  public final boolean isEnded() {
    // Ended once end of stream has been queued and no processed frames remain, or when no engine
    // exists.
    return inputEnded && (engine == null || engine.outputFrameCount == 0);
  }

  @Override
  public final void flush() {
    // A new engine takes the current speed and pitch, so changes to those fields only reach the
    // audio after a flush.
    engine = new SonicEngine(sampleRate, channelCount);
    engine.speed = speed;
    engine.pitch = pitch;
    outputBuffer = AudioProcessor.EMPTY_BUFFER;
    inputBytes = 0;
    outputBytes = 0;
    inputEnded = false;
  }


  @Override
  public final void reset() {
    engine = null;
    buffer = AudioProcessor.EMPTY_BUFFER;
    shortBuffer = buffer.asShortBuffer();
    outputBuffer = AudioProcessor.EMPTY_BUFFER;
    channelCount = -1;
    sampleRate = -1;
    inputBytes = 0;
    outputBytes = 0;
    inputEnded = false;
  }

  @Override
  public final void release() {}
}
