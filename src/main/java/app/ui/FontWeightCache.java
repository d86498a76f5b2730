package app.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontListFamily;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.ResourceFont;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public abstract class FontWeightCache {
	public static final HashMap cache = new HashMap();
	public static final Lazy deferred = LazyKt.lazy(new LazyInit(10));

	// Builds a variable font family for the given optical size, cached per size
	public static FontFamily weightVariations(int i) {
		FontFamily family;
		HashMap hashMap = cache;
		// Lookup and build both run under the map's lock. Callers asking for the same size
		// therefore get one shared family.
		synchronized (hashMap) {
			Object obj = hashMap.get(Integer.valueOf(i));
			if (obj == null) {
				// Four weights, 400 to 700, each paired with the requested 'opsz' value.
				Iterable weights = CollectionsKt.listOf(new Integer[]{400, 500, 600, 700});
				ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(weights, 10));
				Iterator it = weights.iterator();
				while (it.hasNext()) {
					int intValue = ((Number) it.next()).intValue();
					FontWeight weight = new FontWeight(intValue);
					// Any weight outside 1 to 1000 throws, and nothing is cached for that size.
					if (1 > intValue || intValue >= 1001) {
						throw new IllegalArgumentException(("'wght' value must be in [1, 1000]. Actual: " + intValue).toString());
					}
					FontVariation.Settings settings = new FontVariation.Settings(new FontVariation.Setting[]{new FontVariation.SettingInt(intValue), new FontVariation.SettingFloat("opsz", i)});
					arrayList.add(new ResourceFont(weight, 0, settings, 0));
				}
				obj = new FontListFamily(arrayList);
				hashMap.put(Integer.valueOf(i), obj);
			}
			family = (FontFamily) obj;
		}
		return family;
	}
}
