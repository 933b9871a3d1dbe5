/*
 * Checks the static converters of LicenseHelper that turn an uploaded CSV or JSON stream into
 * PostLicenseImportRequest items, reading each item's orchidId and activationCode. Each test
 * builds its input with in() and then either compares the parsed fields or expects
 * LicenseHelperException for malformed content.
 */
package com.melsalor.fusion.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.melsalor.fusion.license.dto.PostLicenseImportRequest;

/** The CSV and JSON forms of a bulk licence import. */
class LicenseHelperTest {

    /**
     * Encodes the text as UTF-8 bytes, so each converter reads a fresh stream in the same form as
     * a request body.
     */
    private static ByteArrayInputStream in(final String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void csvRowsAreReadByTheirHeaderNamesInAnyColumnOrder() throws Exception {
        final UUID first = UUID.randomUUID();
        final UUID second = UUID.randomUUID();
        // The header puts activationCode first and the second code is quoted, so the assertions
        // show that columns are matched by name and that the quotes are stripped from the value.
        final List<PostLicenseImportRequest> rows = LicenseHelper.convertCsvToPostLicenseImportRequestList(
            in("activationCode,orchidId\nAB12C-3DE45-FGH67-IJ89K," + first + "\n\"AB12-3DE4-FGH6-IJ89\"," + second + "\n"));

        assertEquals(2, rows.size());
        assertEquals(first, rows.get(0).orchidId);
        assertEquals("AB12C-3DE45-FGH67-IJ89K", rows.get(0).activationCode);
        assertEquals(second, rows.get(1).orchidId);
        assertEquals("AB12-3DE4-FGH6-IJ89", rows.get(1).activationCode);
    }

    @Test
    void aBadCsvRowFailsTheWholeFileAndAHeaderlessOneHasNoRows() throws Exception {
        // The first row is valid and only the second has a malformed UUID, yet the whole call
        // throws instead of returning the one good row.
        assertThrows(LicenseHelper.LicenseHelperException.class, () -> LicenseHelper.convertCsvToPostLicenseImportRequestList(
            in("orchidId,activationCode\n" + UUID.randomUUID() + ",AB12C-3DE45-FGH67-IJ89K\nnot-a-uuid,AB12C-3DE45-FGH67-IJ89X\n")));
        // without a header the one line is taken as the header: no rows, which the import refuses as empty
        assertEquals(List.of(), LicenseHelper.convertCsvToPostLicenseImportRequestList(in(UUID.randomUUID() + ",AB12C-3DE45-FGH67-IJ89K\n")));
    }

    @Test
    void jsonTakesOneObjectOrAList() throws Exception {
        final UUID orchid = UUID.randomUUID();
        final String item = "{\"orchidId\":\"" + orchid + "\",\"activationCode\":\"AB12C-3DE45-FGH67-IJ89K\"}";
        assertEquals(orchid, LicenseHelper.convertJsonToPostLicenseImportRequestList(in(item)).get(0).orchidId);
        assertEquals(2, LicenseHelper.convertJsonToPostLicenseImportRequestList(in("[" + item + "," + item + "]")).size());
        // An object with a non-UUID orchidId and no activationCode is refused instead of giving a
        // partial item.
        assertThrows(LicenseHelper.LicenseHelperException.class,
            () -> LicenseHelper.convertJsonToPostLicenseImportRequestList(in("{\"orchidId\":\"x\"}")));
    }
}
