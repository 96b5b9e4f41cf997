// Stand-in for Firebase's component factory.
package components;

import app.sync.ComponentContainer;

public interface ComponentFactory {
    Object provide(ComponentContainer container);
}
