/*
 * Abstract view type whose subclasses must supply a RenderState through getState.
 */
package unnamed;

public abstract class AbstractRenderer extends ViewBase {
    public abstract RenderState getState();
}
