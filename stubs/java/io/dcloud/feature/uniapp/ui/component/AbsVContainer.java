// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
