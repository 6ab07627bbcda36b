/*
 * Holds the targeting values of an ad request for mediation. Birthday, gender, keywords, test
 * mode, media aspect, location and the manual-impression flag are stored as given, and the getters
 * return them directly. The constructor sorts the string list: plain entries become custom format
 * ids, and prefixed entries are parsed into a name-to-boolean map.
 */
package ads;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class AdRequestConfig implements mediation.AdRequestParams {
    public final Date birthday;
    public final int gender;
    public final Set<String> keywords;
    public final boolean testMode;
    public final int mediaAspect;
    public final LocationData location;
    public final boolean manualImpressions;
    public final ArrayList<String> customFormatIds;
    public final HashMap<String, Boolean> customTargeting;

    public AdRequestConfig(Date date, int i, Set<String> set, boolean z, int i2, LocationData locationData, List<String> list, boolean z2) {
        this.birthday = date;
        this.gender = i;
        this.keywords = set;
        this.testMode = z;
        this.mediaAspect = i2;
        this.location = locationData;
        this.manualImpressions = z2;
        // Both collections are created here, so a null list leaves them empty rather than null.
        this.customFormatIds = new ArrayList<>();
        this.customTargeting = new HashMap<>();
        if (list != null) {
            for (String str : list) {
                // The prefix test is case-sensitive. Any entry that does not start with exactly
                // "custom:" is kept whole as a format id.
                if (!str.startsWith("custom:")) {
                    this.customFormatIds.add(str);
                } else {
                    // Entries look like "custom:<name>:<true|false>"; other values are skipped.
                    String[] split = str.split(":", 3);
                    // The limit of 3 keeps later colons in the value part. "custom:a:b:true"
                    // yields name "a" and value "b:true", which matches neither literal and is
                    // dropped, and "custom:x" splits into only 2 parts and is skipped.
                    if (split.length == 3) {
                        if ("true".equals(split[2])) {
                            // A repeated name overwrites its earlier value, so the last valid
                            // entry for a name wins. "TRUE" or "False" match neither literal and
                            // are skipped.
                            this.customTargeting.put(split[1], Boolean.TRUE);
                        } else if ("false".equals(split[2])) {
                            this.customTargeting.put(split[1], Boolean.FALSE);
                        }
                    }
                }
            }
        }
    }

    @Override // mediation.AdRequestParams
    @Deprecated
    public final boolean isManualImpressions() {
        return this.manualImpressions;
    }

    @Override // mediation.AdRequestParams
    @Deprecated
    public final Date getBirthday() {
        return this.birthday;
    }

    @Override // mediation.AdRequestParams
    public final boolean isTesting() {
        return this.testMode;
    }

    @Override // mediation.AdRequestParams
    public final Set<String> getKeywords() {
        return this.keywords;
    }

    @Override // mediation.AdRequestParams
    public final int getMediaAspect() {
        return this.mediaAspect;
    }

    @Override // mediation.AdRequestParams
    @Deprecated
    public final int getGender() {
        return this.gender;
    }
}
