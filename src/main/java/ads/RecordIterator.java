/*
 * Iterates over records parsed from a DataStream between position and endPosition, one parse per
 * step. hasNext reads ahead through next and keeps the result in pending, so the following next
 * returns it without touching the stream. first holds the records that getEntries and toString
 * expose.
 */
package ads;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class RecordIterator implements Iterator<ParsedRecord>, Closeable, RecordContainer {
   public ParsedRecord pending = null;
   public RecordParser source;
   public long position = 0L;
   public DataStream stream;
   public final ArrayList first = new ArrayList<>();
   public long endPosition = 0L;
   // Sentinel stored in pending once no further records remain.
   public static final EndOfRecords END_MARKER = new EndOfRecords();

   static {
      androidx.activity.result.c_2.f(RecordIterator.class);
   }

   public void close() {
   }

   /**
    * A failed parse or the end of the range becomes END_MARKER here, so later calls return false
    * without reading again.
    */
   public final boolean hasNext() {
      ParsedRecord current = this.pending;
      if(current == END_MARKER) {
         return false;
      } else if(current != null) {
         return true;
      } else {
         try {
            this.pending = this.next();
         } catch (NoSuchElementException e) {
            this.pending = END_MARKER;
            return false;
         }

         return true;
      }
   }

   public final void remove() {
      throw new UnsupportedOperationException();
   }

   public final ParsedRecord next() {
      ParsedRecord current = this.pending;
      if(current != null && current != END_MARKER) {
         this.pending = null;
         return current;
      }
      DataStream dataStream = this.stream;
      // With position and endPosition both at their default of 0, the first call ends iteration at
      // once, and a null stream does the same.
      if(dataStream == null || this.position >= this.endPosition) {
         this.pending = END_MARKER;
         throw new NoSuchElementException();
      }
      try {
         // Seek, parse and reading the new position run under the stream's monitor, so another
         // thread that locks the same stream cannot move it in between. source must be a
         // BaseRecordParser, or the cast throws ClassCastException.
         synchronized (dataStream) {
            this.stream.seek(this.position);
            RecordParser parser = this.source;
            DataStream input = this.stream;
            ParsedRecord record = ((BaseRecordParser)parser).parse(input, this);
            this.position = this.stream.position();
            return record;
         }
      } catch (EOFException e) {
         throw new NoSuchElementException();
      } catch (IOException e) {
         throw new NoSuchElementException();
      }
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.getClass().getSimpleName());
      builder.append("[");

      for(int index = 0; index < this.first.size(); ++index) {
         if(index > 0) {
            builder.append(";");
         }

         builder.append(((ParsedRecord)this.first.get(index)).toString());
      }

      builder.append("]");
      return builder.toString();
   }

   public final List getEntries() {
      // While a stream is attached and the end has not been reached, this returns a LazyRecordList
      // over first and this iterator; otherwise it returns first itself.
      return (List)(this.stream != null && this.pending != END_MARKER?new LazyRecordList(this.first, this):this.first);
   }
}
