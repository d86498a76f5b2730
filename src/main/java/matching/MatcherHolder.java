package matching;

import java.util.regex.Matcher;

/** Holds the matcher of one regex match, whose groups {@link MatchGroupList} lists. */
public final class MatcherHolder {
    public final Matcher matcher;

    public MatcherHolder(Matcher matcher) {
        this.matcher = matcher;
    }
}
