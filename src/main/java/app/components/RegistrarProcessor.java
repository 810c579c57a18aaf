package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/** Gives the components a registrar offers. */
public interface RegistrarProcessor {
    List components(ComponentRegistrar registrar);
}
