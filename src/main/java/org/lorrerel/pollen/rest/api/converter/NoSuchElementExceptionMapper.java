package org.lorrerel.pollen.rest.api.converter;

import java.util.NoSuchElementException;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

/**
 * A link that needs the Pollen-UI-Context header was asked without it: 400.
 */
@Provider
public class NoSuchElementExceptionMapper implements ExceptionMapper<NoSuchElementException> {

    @Override
    public Response toResponse(NoSuchElementException exception) {
        return Response.status(Response.Status.BAD_REQUEST).entity("Pollen-UI-Context header needed").build();
    }
}
