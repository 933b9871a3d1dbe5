package rufus.lzstring4java;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The expected values are the output of compressToEncodedURIComponent of the npm package lz-string 1.5.0
 * (the library the web UI decodes the ETA stage link with) for the same inputs.
 */
class LZStringTest {
  @ParameterizedTest
  @CsvSource(delimiter = '\t', quoteCharacter = '\'', value = {
      "''\tQ",
      "a\tIZA",
      "hello world\tBYUwNmD2AEDukCcwBMg",
      "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa\tIY18ZVkA",
      "[[[\"p\",\"7d3c2b1a-5e4f-4a6b-9c8d-0e1f2a3b4c5d\",1,1,1],[\"p\",\"7d3c2b1a-5e4f-4a6b-9c8d-0e1f2a3b4c5d\",2,1,1]]]\t"
          + "NohEAdQGlB2ATAzAYwEwCMCMBDAtAVgFMAWAM12OwDZ1cBOZADnlwAZDNTVtF1jl88aJigjMAXSjAI0OEjRY8RMhWq0GzNhy48+AoVFSjR400A",
      "Grüße, Ωμέγα – 日本語 😀\tOIJwPw+wpgNABISuBA9wIWuBDNwIRuA6GQCOhT00BpzQPKi5BeDcAA9oA",
      "TOBEORNOTTOBEORTOBEORNOT#\tCoeQQgoiBKByLFJGSpwQYiA"
  })
  void matchesTheJavaScriptLibrary(String input, String expected) {
    assertEquals(expected, LZString.compressToEncodedURIComponent(input));
  }
}
