/*
 * Builds and caches a font family for a given optical size. Each family holds one resource font
 * for each of the weights 400, 500, 600 and 700, and every font carries variation settings for its
 * weight plus an "opsz" tag set to the requested size. The static map is locked during the whole
 * lookup, so callers share one instance per size.
 */
package app.ui;

import collections.Iterables;
import collections.Lists;
import core.Lazy;
import delegates.LazyFactory;
import fonts.FontFamily;
import fonts.FontListFamily;
import fonts.FontVariationSetting;
import fonts.FontVariationSettings;
import fonts.FontWeight;
import fonts.ResourceFont;
import fonts.TaggedSetting;
import fonts.WeightSetting;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class FontWeightCache {
	public static final HashMap cache = new HashMap();
	public static final Lazy deferred = LazyFactory.lazy(new LazyInit(10));

	// Builds a variable font family for the given optical size, cached per size
	public static FontFamily weightVariations(int i) {
		FontFamily family;
		HashMap hashMap = cache;
		// Lookup, build and store all run under the map's lock, so two threads asking for a new
		// size cannot both build and store a family.
		synchronized (hashMap) {
			Object obj = hashMap.get(Integer.valueOf(i));
			if (obj == null) {
				Iterable weights = Lists.of(new Integer[]{400, 500, 600, 700});
				ArrayList arrayList = new ArrayList(Iterables.sizeOrDefault(weights, 10));
				Iterator it = weights.iterator();
				while (it.hasNext()) {
					int intValue = ((Number) it.next()).intValue();
					FontWeight weight = new FontWeight(intValue);
					// Rejects weights outside 1..1000; with the fixed list above this check does
					// not fire.
					if (1 > intValue || intValue >= 1001) {
						throw new IllegalArgumentException(("'wght' value must be in [1, 1000]. Actual: " + intValue).toString());
					}
					FontVariationSettings settings = new FontVariationSettings(new FontVariationSetting[]{new WeightSetting(intValue), new TaggedSetting("opsz", i)});
					arrayList.add(new ResourceFont(weight, 0, settings, 0));
				}
				obj = new FontListFamily(arrayList);
				// Keyed by the boxed size, so calling weightVariations(14) twice returns the same
				// family object.
				hashMap.put(Integer.valueOf(i), obj);
			}
			family = (FontFamily) obj;
		}
		return family;
	}
}
