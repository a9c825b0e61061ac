package org.lorrerel.pollen.services.service;

import java.io.IOException;
import java.lang.module.ModuleDescriptor;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.NotFoundException;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.lorrerel.pollen.services.bean.GtuBean;
import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The versions of the general terms of use, read from the data file gtu.json, and their acceptance.
 */
@ApplicationScoped
public class GtuService {

    private final List<GtuBean> gtus;

    @Inject
    public GtuService(ObjectMapper objectMapper) throws IOException {
        gtus = Stream.of(objectMapper.readValue(GtuService.class.getResourceAsStream("/gtu.json"), GtuBean[].class))
                .sorted(Comparator.comparing(gtu -> ModuleDescriptor.Version.parse(gtu.version()))).toList();
    }

    /** All versions, oldest first. */
    public List<GtuBean> getGtus() {
        return gtus;
    }

    /** The highest version. */
    public Optional<GtuBean> current() {
        return gtus.stream().reduce((older, newer) -> newer);
    }

    public boolean hasValidated(UserBean user) {
        return current().map(gtu -> gtu.version().equals(user.gtuVersion)).orElse(false);
    }

    /** Records the current version on the user; 404 when there is none. */
    public UserBean validate(UserBean user) {
        user.gtuVersion = current().orElseThrow(NotFoundException::new).version();
        return user;
    }
}
