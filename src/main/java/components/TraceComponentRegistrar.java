/*
 * Wraps a registrar's components so that each named one is created inside a trace section carrying
 * its name. processRegistrar rebuilds the component list in the same order. It swaps in a tracing
 * factory for every component whose name is non-null and passes unnamed components through
 * unchanged.
 */
package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class  TraceComponentRegistrar implements ComponentRegistrarProcessor {

  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar input) {
    List<Component<?>> modifiedComponents = new ArrayList<>();

    for (Component<?> component : input.getComponents()) {
      String name = component.getName();
      if (name != null) {
        // The lambda captures the unwrapped component, so it calls the old factory rather than
        // itself.
        Component original = component;
        component = original.withFactory((c) -> createTraced(name, original, c));
      }

      modifiedComponents.add(component);
    }

    return modifiedComponents;
  }

  // Creates the component inside a trace section named after it.
  private static Object createTraced(String name, Component<?> component, ComponentContainer c) {
    try {
      FirebaseTrace.pushTrace(name);
      return component.getFactory().create(c);
    } finally {
      // The pop sits in finally, so the section closes even when the factory throws.
      FirebaseTrace.popTrace();
    }
  }
}
