/*
 * Supplies JAX-RS with a converter that turns a JSON Pollen-UI-Context value into a
 * PollenUIContext, using the injected Jackson ObjectMapper, and serialises it back the same way.
 * The resource classes receive the result as a header parameter and wrap it in
 * Optional.ofNullable.
 */
package org.lorrerel.pollen.rest.api.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ext.ParamConverter;
import jakarta.ws.rs.ext.ParamConverterProvider;
import jakarta.ws.rs.ext.Provider;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.lorrerel.pollen.services.bean.PollenUIContext;

/**
 * Turns the Pollen-UI-Context header (a JSON object) into a PollenUIContext.
 */
@Provider
public class PollenConverterProvider implements ParamConverterProvider {

    @Inject
    ObjectMapper objectMapper;

    @Override
    @SuppressWarnings("unchecked")
    public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
        // Returning null tells the JAX-RS runtime that this provider has no converter for the
        // type, so every other parameter type keeps its default conversion.
        if (rawType != PollenUIContext.class) {
            return null;
        }
        return (ParamConverter<T>) new ParamConverter<PollenUIContext>() {
            @Override
            public PollenUIContext fromString(String value) {
                // An absent or blank header gives null rather than a parse error, so callers end
                // up with an empty Optional.
                if (value == null || value.isBlank()) {
                    return null;
                }
                try {
                    return objectMapper.readValue(value, PollenUIContext.class);
                } catch (IOException e) {
                    // Malformed JSON answers 400 through BadRequestException instead of a server
                    // error.
                    throw new BadRequestException("Pollen-UI-Context is not a JSON object", e);
                }
            }

            @Override
            public String toString(PollenUIContext value) {
                try {
                    return objectMapper.writeValueAsString(value);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
