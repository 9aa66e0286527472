// Stand-in for the Flutter embedding's FlutterFragment: there is no Dart UI, so it shows nothing.
package io.flutter.embedding.android;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        // The engine id is ignored; no engine gets attached.
        return new CachedEngineFragmentBuilder();
    }

    public static class CachedEngineFragmentBuilder {
        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            return (T) new FlutterFragment();
        }
    }
}
