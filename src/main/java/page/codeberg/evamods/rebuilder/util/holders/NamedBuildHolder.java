/*
 * Adds to BuildHolder's recorded geometry the per-build settings that the config screen edits and
 * that are saved to the build's JSON file. The JSON members are the field names, such as spin,
 * snap and sort, which differ from the getter names spinny, snappy and sorted.
 */
package page.codeberg.evamods.rebuilder.util.holders;

import page.codeberg.evamods.rebuilder.util.RelPos;
import page.codeberg.evamods.rebuilder.util.enums.GranularSortOrder;
import page.codeberg.evamods.rebuilder.util.enums.SpinState;

/**
 * A saved build with its own settings: name, quick-access slot (0 for none), spin, snap, sort order,
 * disabled and marked for deletion.
 */
public class NamedBuildHolder extends BuildHolder {
    private String name;
    /**
     * 0 means no slot. JsonConfigHelper registers only positive slots.
     */
    private int quickAccess = 0;
    private SpinState spin = SpinState.Default;
    private SpinState snap = SpinState.Default;
    private GranularSortOrder sort = GranularSortOrder.Default;
    private boolean disabled = false;
    private boolean marked = false;

    /**
     * Copies the directions and positions through BuildHolder's varargs constructor and keeps the
     * source's index. It is reached through BuildHolder.named.
     */
    NamedBuildHolder(String name, BuildHolder build) {
        super(build.firstDir(), build.faceDir(), build.positions().toArray(new RelPos[0]));
        this.name = name;
        index(build.index());
    }

    public String name() { return name; }
    public void name(String name) { this.name = name; }

    public int quickAccess() { return quickAccess; }
    public void quickAccess(int quickAccess) { this.quickAccess = quickAccess; }

    /**
     * The getter is spinny while the setter is spin. Both read and write the spin field.
     */
    public SpinState spinny() { return spin; }
    public void spin(SpinState spin) { this.spin = spin; }

    public SpinState snappy() { return snap; }
    public void snap(SpinState snap) { this.snap = snap; }

    /**
     * BuildHolder.handleSort uses this order unless its parent is null, in which case the global
     * order applies.
     */
    public GranularSortOrder sorted() { return sort; }
    public void sorted(GranularSortOrder sort) { this.sort = sort; }

    public boolean disabled() { return disabled; }
    public void disabled(boolean disabled) { this.disabled = disabled; }

    public boolean marked() { return marked; }
    public void marked(boolean marked) { this.marked = marked; }
}
