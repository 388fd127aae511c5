package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import registry.Component;
import registry.ComponentContainer;
import registry.ComponentProcessor;

/**
 * Wraps every named component's factory so creating it is recorded as a trace section; unnamed
 * components pass through unchanged.
 */
public class  TraceComponentRegistrar implements ComponentProcessor {

  @Override
  public List<Component<?>> process(ComponentRegistrar input) {
    List<Component<?>> modifiedComponents = new ArrayList<>();

    for (Component<?> component : input.getComponents()) {
      String name = component.getName();
      if (name != null) {
        // The lambda captures the unwrapped component; calling the reassigned one would re-enter
        // this wrapper.
        Component original = component;
        component = original.withFactory((c) -> createTraced(name, original, c));
      }

      modifiedComponents.add(component);
    }

    return modifiedComponents;
  }

  // Creates the component inside a trace section named after it.
  private static Object createTraced(String name, Component<?> component, ComponentContainer c) {
    // The finally pops even when the factory throws, so trace sections stay balanced.
    try {
      ComponentTrace.push(name);
      return component.getFactory().create(c);
    } finally {
      ComponentTrace.pop();
    }
  }
}
