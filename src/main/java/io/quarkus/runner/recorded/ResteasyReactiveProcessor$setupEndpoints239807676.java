/*
 * Registers the REST endpoints at startup and stores each result in the shared StartupContext
 * under its own string key. deploy sets the step name and then calls deploy_0. deploy_0 creates
 * one ResteasyReactiveRecorder and works through the resource classes in a fixed order, with no
 * loops or branches. For each class it re-reads the bean container stored under "proxykey120" and
 * asks the recorder for a factory built from that container. Most classes are then followed by one
 * invoker per listed method name. The container must already be in the context before deploy runs,
 * because this code only reads that key, and nothing is returned apart from the keys written.
 */
package io.quarkus.runner.recorded;

import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Runs as a Quarkus StartupTask. The class has no fields, so the only state it reads or changes is
 * the StartupContext passed into deploy, and the recorder it creates stays local to deploy_0.
 */
public class ResteasyReactiveProcessor$setupEndpoints239807676 implements StartupTask {
    /**
     * Entry point the startup sequence calls with the shared context. The step name is recorded
     * first, so it is already on the context while every recorder call inside deploy_0 runs. The
     * argument array comes from $quarkus$createArray and is built fresh on every call.
     */
    @Override
    public void deploy(StartupContext context) {
        // The string is the step name in dotted Class.method form. It is only written to the
        // context here, and nothing in deploy_0 reads it back.
        context.setCurrentBuildStepName("ResteasyReactiveProcessor.setupEndpoints");
        // deploy_0 receives the same StartupContext reference, not a copy, so every putValue it
        // makes can be seen through the object the caller holds once this call returns.
        deploy_0(context, $quarkus$createArray());
    }

    /**
     * Does all the registration in one straight-line pass, so every key below is written on each
     * run and in source order. Key numbers are plain string literals, not derived from position.
     * Reordering lines therefore leaves each value under the key written beside it. Adding a line
     * means choosing a key that is not already used in this method.
     */
    public void deploy_0(StartupContext context, Object[] args) {
        // A single recorder instance serves every factory and invoker call in this method. It is
        // held only in this local variable and is never put into the context.
        ResteasyReactiveRecorder recorder = new ResteasyReactiveRecorder();
        // The bean container is expected under "proxykey120", written by something that runs
        // before this task; this method never writes that key. The cast is checked at run time. If
        // a value of another, non-null type sat under that key, a ClassCastException would be
        // thrown here, before any factory is registered.
        io.quarkus.arc.runtime.BeanContainer beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // Every factory call takes the fully qualified class name as a plain String, so renaming
        // or moving that class is not caught at compile time and the string has to be updated by
        // hand. This first factory is for a converter provider, and it is the only factory here
        // followed directly by the next bean-container read with no invoker calls in between.
        context.putValue("proxykey134", recorder.factory("org.lorrerel.pollen.rest.api.converter.PollenConverterProvider", beanContainer));
        // The container is re-read before each factory so that every block stands on its own. No
        // putValue in this method writes "proxykey120", so each re-read asks for the same entry as
        // the first read. A later block can be removed without changing the container the
        // following block receives.
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // In the v1 groups the factory class and the prefix of its invoker names match exactly.
        // Here that is VoteCountingApi for both getGroupResult and getMainResult. Each invoker
        // name is that class name, then $quarkusrestinvoker$, then a method name and a tail after
        // the underscore.
        context.putValue("proxykey135", recorder.factory("org.lorrerel.pollen.rest.api.v1.VoteCountingApi", beanContainer));
        // Invoker calls take only a name string, with no bean container. Key numbers rise with
        // call order, so any code that later reads these values must use exactly the key written
        // next to the invoker it wants.
        context.putValue("proxykey137", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteCountingApi$quarkusrestinvoker$getGroupResult_66143557bca7a33dd241ea194a1dc98d883e0454"));
        context.putValue("proxykey138", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteCountingApi$quarkusrestinvoker$getMainResult_83ea3fd5449e99930f5db65272a60ecd076d8816"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // This group pairs one factory with seven invokers covering create, download, meta,
        // preview, get and delete operations, stored from proxykey140 to proxykey146.
        context.putValue("proxykey139", recorder.factory("org.lorrerel.pollen.rest.api.v1.PollenResourceApi", beanContainer));
        context.putValue("proxykey140", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenResourceApi$quarkusrestinvoker$createResource_7436afd31d587fb30590963be426739d1fb5f724"));
        // createResource and createResource64 are different strings, so each gets its own invoker
        // and its own key, and neither value replaces the other in the context.
        context.putValue("proxykey141", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenResourceApi$quarkusrestinvoker$createResource64_0e3ad7b2253d1d233c6c25b98d7e9fd4b4fc2f9b"));
        context.putValue("proxykey142", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenResourceApi$quarkusrestinvoker$getDownloadResource_c7614996d000d9b0d97bb4d2435afdd9cceb6be8"));
        context.putValue("proxykey143", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenResourceApi$quarkusrestinvoker$getMetaResource_7b345a6fb7bd84b3c8e9520df6ac6e9ae9178bff"));
        context.putValue("proxykey144", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenResourceApi$quarkusrestinvoker$getPreviewResource_652f86b951c548eabd709648ebdda98be86a9d2f"));
        context.putValue("proxykey145", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenResourceApi$quarkusrestinvoker$getResource_449fce66d0e49c5a9a6abe9c1d07b9dfd7de747e"));
        context.putValue("proxykey146", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenResourceApi$quarkusrestinvoker$deleteResource_a66cb6f78c86f246693bc6d334f2b7c32a6d20e6"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // For v2 endpoints the factory takes a class in org.lorrerel.pollen.rest.api.v2 (here
        // AuthResource). The invokers are named after the matching type in the v2.api package
        // (here AuthApi). Both names must stay in step when either type is renamed or moved.
        context.putValue("proxykey147", recorder.factory("org.lorrerel.pollen.rest.api.v2.AuthResource", beanContainer));
        // The v2 auth block registers login and logout here, and the v1 AuthApi group below
        // registers login and logout as well. Their full class-name prefixes differ
        // (v2.api.AuthApi versus v1.AuthApi) and so do their keys, so the two pairs sit side by
        // side in the context without overwriting each other.
        context.putValue("proxykey148", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.AuthApi$quarkusrestinvoker$login_1c305d9cb5220c1b7d84d23da90fcdd7db5fb418"));
        context.putValue("proxykey149", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.AuthApi$quarkusrestinvoker$logout_0c391b3458f105b07c2de28a8444639f8a249526"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // This v1 auth group is the first to register both Post and Put forms of the same
        // operation: login2, resendValidation and saveLoginProvider. Each form is a separate
        // invoker string with its own key. The Put forms are grouped at the end of the block
        // rather than placed beside their Post twins.
        context.putValue("proxykey150", recorder.factory("org.lorrerel.pollen.rest.api.v1.AuthApi", beanContainer));
        context.putValue("proxykey151", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$addLoginProvider_d7a5a38718fa48d841f75526c9d8595288ffb2c2"));
        context.putValue("proxykey152", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$login_85bfe98d1a235bffb1d923e0649949e64e0f7038"));
        context.putValue("proxykey153", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$login2Post_b3bf5cc1a06981298a05742b87e02e2fb06cd67b"));
        context.putValue("proxykey154", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$loginProvider_18ff38063b9f47d3115e4298570735d07640a9cc"));
        context.putValue("proxykey155", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$lostPassword_b4e7c467f70cc50b14f6ca040f725f56280b283a"));
        context.putValue("proxykey156", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$resendValidationPost_9dbf97f6afc4431f7096244bd8221f3610804e3d"));
        context.putValue("proxykey157", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$saveLoginProviderPost_d0f5b5af1160b34d31e26a7b36edfb453bd43bd9"));
        context.putValue("proxykey158", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$getActiveLoginProviders_bc445b6fb878865c34b8c6f55a77985b17405778"));
        context.putValue("proxykey159", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$getAllLoginProviders_99b62dc1baa614446950426377d1e1b239ce8bf8"));
        context.putValue("proxykey160", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$getAvailableLoginProviders_0773d340016ffd6895133110091c4c6c5b216652"));
        context.putValue("proxykey161", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$getLoginProviderUrl_7e15067bfbd3c188e7f99fb4f41e96c2bb311e7f"));
        context.putValue("proxykey162", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$deleteLoginProvider_1f9725df8a507ec1175302ccf31e5c1c7db21b71"));
        context.putValue("proxykey163", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$logout_385541dd9e8c76a536cc8acaa62c5cb730e7895a"));
        // The three Put forms close the group at proxykey164 to proxykey166. Because keys are
        // literals, moving these lines next to their Post forms would not change which key each
        // value lands under.
        context.putValue("proxykey164", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$login2Put_60726b5a897b355d6624c3599b1899663c5652ef"));
        context.putValue("proxykey165", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$resendValidationPut_f127c9d3da2b6c869e9675e4ef9de1364dc5f04c"));
        context.putValue("proxykey166", recorder.invoker("org.lorrerel.pollen.rest.api.v1.AuthApi$quarkusrestinvoker$saveLoginProviderPut_12cdd229080c37a463f71e19e667f1b331e8f3b6"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The favorite-list group fills proxykey168 to proxykey191. It covers child lists, members
        // and the lists themselves, three member-import sources, and whole-list import and export.
        // Edit operations again appear as Post and Put pairs, with the Put forms registered last.
        context.putValue("proxykey167", recorder.factory("org.lorrerel.pollen.rest.api.v1.FavoriteListApi", beanContainer));
        context.putValue("proxykey168", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$addChildList_a5630d48f1e6d25640ac9272d07837fd01daa82f"));
        context.putValue("proxykey169", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$addMember_dbd69ea8ede95859d93eb24f257d711a3995ec03"));
        context.putValue("proxykey170", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$createFavoriteList_847d51850030ed7a7df2946ba28971a10052413a"));
        context.putValue("proxykey171", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$editChildListPost_1204580a8e68cf127122452e2ad59e84c302064e"));
        context.putValue("proxykey172", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$editFavoriteListPost_2ba178c23d6c6cf2ce8cecd5cf76e96877d13bdd"));
        context.putValue("proxykey173", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$editMemberPost_de6742d818b1dc7f99529c3008a58785916dcbb8"));
        // The three importFavoriteListMembersFrom names differ only in the source after From (Csv,
        // Ldap, VoterList). Each one is still a full, separate string, so all three must be kept
        // exactly as written.
        context.putValue("proxykey174", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$importFavoriteListMembersFromCsv_d72bc361811c8930786f8280c0169526561648c1"));
        context.putValue("proxykey175", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$importFavoriteListMembersFromLdap_700336999cad64255a85f22148d04a0ebb5e8566"));
        context.putValue("proxykey176", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$importFavoriteListMembersFromVoterList_d3f640fa8a341b4ba3c03cfaa8d266484883d670"));
        context.putValue("proxykey177", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$importFavoriteLists_91c43046e5f20f4f7b7db7c6e7127fa4e960ba56"));
        context.putValue("proxykey178", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$exportFavoriteLists_97a866f08a6732aab9ea46251f957aea7593f143"));
        context.putValue("proxykey179", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$getAllChildren_3a4e6a708e63115bf3024c2f1edfc9d4fcf6367b"));
        context.putValue("proxykey180", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$getChildList_90bd6db58e582afb126263d1d6d1fd9c61461e3c"));
        context.putValue("proxykey181", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$getChildrenLists_7a15514cd60904e203113b5b1894e42d777194f8"));
        context.putValue("proxykey182", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$getFavoriteList_08fe3084b47e8a42f57e9566c144337387c9d685"));
        context.putValue("proxykey183", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$getFavoriteLists_62f7a5b465771ab5236b9fdbf82133fae9f14a42"));
        context.putValue("proxykey184", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$getMember_cfb9f46b8566f41a719f7392de1aa26b1d5bd64a"));
        context.putValue("proxykey185", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$getMembers_87cf79358eff7fa5f798c9cf66d0f858939eb6ab"));
        context.putValue("proxykey186", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$deleteFavoriteList_4c8973cb26fcf647df9ba3e3054ee5fb0c9960e5"));
        context.putValue("proxykey187", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$removeChildList_06e32460f85acd7786260945502f2b7b02038cb7"));
        context.putValue("proxykey188", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$removeMember_7a64b99ba15100282e8ecb03f0a08ff512948937"));
        context.putValue("proxykey189", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$editChildListPut_66e51303a4cdf1214f361d23d44d4cb773efa9fb"));
        context.putValue("proxykey190", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$editFavoriteListPut_4de9c5fd2b80e33dd487685dd3f98e6a9582a2b3"));
        context.putValue("proxykey191", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FavoriteListApi$quarkusrestinvoker$editMemberPut_7855e8154cee25901b12788ce2910c91e5f551b4"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // A singular getter and a plural getter are registered as two separate invokers,
        // getVoteCountingType and getVoteCountingTypes, each under its own key.
        context.putValue("proxykey192", recorder.factory("org.lorrerel.pollen.rest.api.v1.VoteCountingTypeApi", beanContainer));
        context.putValue("proxykey193", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteCountingTypeApi$quarkusrestinvoker$getVoteCountingType_351d92b0e5f34988ae024244933560e5b12f03e5"));
        context.putValue("proxykey194", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteCountingTypeApi$quarkusrestinvoker$getVoteCountingTypes_7249bb7780065fdd53da5d95d833eed8245eae9f"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The GtuApi group follows the same Post and Put pattern for validateGtu, with the Put
        // form registered last at proxykey200 after getGtu, getGtus and isGtu.
        context.putValue("proxykey195", recorder.factory("org.lorrerel.pollen.rest.api.v1.GtuApi", beanContainer));
        context.putValue("proxykey196", recorder.invoker("org.lorrerel.pollen.rest.api.v1.GtuApi$quarkusrestinvoker$validateGtuPost_71cf68f608c775f648357e12ad3463a5a5901336"));
        context.putValue("proxykey197", recorder.invoker("org.lorrerel.pollen.rest.api.v1.GtuApi$quarkusrestinvoker$getGtu_565569a853b1160d901df56d9278b6867791a29b"));
        context.putValue("proxykey198", recorder.invoker("org.lorrerel.pollen.rest.api.v1.GtuApi$quarkusrestinvoker$getGtus_e4f203901d7a22b44ee0161ad3e9417e09434509"));
        context.putValue("proxykey199", recorder.invoker("org.lorrerel.pollen.rest.api.v1.GtuApi$quarkusrestinvoker$isGtu_c51d9a6fef3d548ff598237d8da15cd654185b1c"));
        context.putValue("proxykey200", recorder.invoker("org.lorrerel.pollen.rest.api.v1.GtuApi$quarkusrestinvoker$validateGtuPut_3b6e1827e211184d9efc88116c53f32971058d56"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The poll group holds fourteen invokers, proxykey202 to proxykey215. editPoll is split
        // into Post and Put entries. clonePoll, assignPoll, closePoll and reopenPoll each have a
        // single entry.
        context.putValue("proxykey201", recorder.factory("org.lorrerel.pollen.rest.api.v1.PollApi", beanContainer));
        context.putValue("proxykey202", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$addChoice_550bf46fb827295a9556d919e79c663962384e8e"));
        context.putValue("proxykey203", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$clonePoll_965d8f134db6665674548cad7b31e2cf059dfc0f"));
        context.putValue("proxykey204", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$createPoll_4e33a166502b500e6a70e64c6dede3c69e312a14"));
        context.putValue("proxykey205", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$editPollPost_e0be24bb48d56d36bd82c8db52506a54a962be6a"));
        context.putValue("proxykey206", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$exportPoll_568d1680cf53c9a02a3777436a18c07b1309887c"));
        context.putValue("proxykey207", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$getFeedForPoll_4dc6159278dfc9dfb6bd80a37b9d005e268a567b"));
        context.putValue("proxykey208", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$getInvalidEmails_c0fbd3fca72a4a9d921b8f62b6f4152098999320"));
        context.putValue("proxykey209", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$getPoll_bbaab3ee5081fffc47d309d406b19985edffd08e"));
        context.putValue("proxykey210", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$getPolls_c286f1903c6fc791182be6d5d2c5b319e39a07d0"));
        context.putValue("proxykey211", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$deletePoll_0bbce6d0678b1df84645399d503de06400d6758d"));
        context.putValue("proxykey212", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$assignPoll_18000a06e92ecbba3e00d5324f96ac46f60529ec"));
        context.putValue("proxykey213", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$closePoll_2aaffc778dec6f2a9a0dfe65737b32d36ddf51de"));
        context.putValue("proxykey214", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$editPollPut_6d9f6e8bae628a2319a3a81bd38edb77eccf7bf0"));
        context.putValue("proxykey215", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollApi$quarkusrestinvoker$reopenPoll_9da514eb382cb22965f942acc91f45fc5a8f3853"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // Like the v2 auth block, this factory names a Resource class while its four invokers
        // carry the v2.api CommentApi prefix. That v2 CommentApi string differs from the v1
        // CommentApi registered further down, so keys proxykey217 to proxykey220 do not collide
        // with the v1 comment keys.
        context.putValue("proxykey216", recorder.factory("org.lorrerel.pollen.rest.api.v2.CommentResource", beanContainer));
        context.putValue("proxykey217", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.CommentApi$quarkusrestinvoker$createPollComment_f302fe7ad38a87e1739521f0728c0b9831860ec1"));
        context.putValue("proxykey218", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.CommentApi$quarkusrestinvoker$getPollComments_90c6ad6af67d1aa90f72e059cfb82c7016a3b4dc"));
        context.putValue("proxykey219", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.CommentApi$quarkusrestinvoker$deletePollComment_44908694232f27ce6d9e58477d9028c8bd5fd714"));
        context.putValue("proxykey220", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.CommentApi$quarkusrestinvoker$updatePollComment_32934c4ed43bf69389129d74c12b43c3ee00145e"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        context.putValue("proxykey221", recorder.factory("org.lorrerel.pollen.rest.api.v1.VoterListApi", beanContainer));
        context.putValue("proxykey222", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$addMember_355eb4ac9c34bc4f2ec95efbcaa63964ad277c8e"));
        context.putValue("proxykey223", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$editMemberPost_9e47c13d0295c287baab392269a4e3fa66fdcc6d"));
        context.putValue("proxykey224", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$editVoterListPost_f61776353744e1e87ae12fe1dca2764426fd4b63"));
        context.putValue("proxykey225", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$exportFavoriteLists_8108a57d7947b1eb2f233bebea9994e072ac9933"));
        context.putValue("proxykey226", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$getMember_26b814d03195c94488ac55aca2bbb9454b6bef2f"));
        context.putValue("proxykey227", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$getMembers_53a4b14e32b603d6b02059063865b2b1c6a8559e"));
        // getMembers appears twice in this group, at proxykey227 and proxykey228. Only the tail
        // after the underscore tells the two strings apart, so it must be copied exactly when
        // these lines are edited; otherwise two keys could end up holding invokers for the same
        // name.
        context.putValue("proxykey228", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$getMembers_4bdb195ffc7353efb6ea2972e472d1c76a1c22c2"));
        context.putValue("proxykey229", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$getVoterList_b240654e2bd518d1f198a30d00f218ad795c30e4"));
        context.putValue("proxykey230", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$getVoterLists_9716ffe0ce1ce16555844778cea5c22f55eb8b9b"));
        context.putValue("proxykey231", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$resendInvitationMember_6a2ed30f324f466ab7de7e3445dae888b7074a92"));
        // Invitations come in a member form and a whole-voter-list form, each with both send and
        // resend. That gives four separate invokers here, proxykey231 to proxykey234.
        context.putValue("proxykey232", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$resendInvitationVoterList_d4d04eca057fa6a425edb4a998f13010512a9982"));
        context.putValue("proxykey233", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$sendInvitationMember_9e76d5df38fc382681a4d7c5535032e8d74b12ea"));
        context.putValue("proxykey234", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$sendInvitationVoterList_fae1556d2b3b4cb1d606fb1aaeb3952c9bb4ef5f"));
        context.putValue("proxykey235", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$deleteMember_634c514eb1548417557789bbbf696e3c1b554c54"));
        context.putValue("proxykey236", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$deleteVoterList_483bbdd9bafd6cb31568057e1e3dddb5cc7eda56"));
        context.putValue("proxykey237", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$editMemberPut_77dc50f38e4903d308ca513da601bbd55aa3a895"));
        context.putValue("proxykey238", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$editVoterListPut_36961cf130ec52569be30da60a74afe4f0167679"));
        context.putValue("proxykey239", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoterListApi$quarkusrestinvoker$saveVoters_28ede3fb594e43244e475195f1a209fd84818349"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The v1 comment group registers comment, question-comment and report operations together.
        // Its saveReport and saveQuestionReport invokers belong to CommentApi and are distinct
        // from the saveReport invokers that ReportApi registers at the end.
        context.putValue("proxykey240", recorder.factory("org.lorrerel.pollen.rest.api.v1.CommentApi", beanContainer));
        context.putValue("proxykey241", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$addComment_472e09fab1c57b6aa397827c8aa42acd1102d5ce"));
        context.putValue("proxykey242", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$addQuestionComment_44b54d6b0484f982c93ea84e9a294546f2c5d51d"));
        context.putValue("proxykey243", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$addQuestionReport_4821c684c9a0cce13b04d1b3d13d1e242475edff"));
        context.putValue("proxykey244", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$addReport_985a8b6bab3343454fa2659e76c04547babd45f8"));
        context.putValue("proxykey245", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$editCommentPost_53d6982e4f52d16104be9e114f412deb8dee578b"));
        context.putValue("proxykey246", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$editQuestionCommentPost_9786b8855063400682bb1b31b711f078ca49716b"));
        context.putValue("proxykey247", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$saveQuestionReport_8189a1a7f9ea7e302dda01f8ca1230257180bb32"));
        context.putValue("proxykey248", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$saveReport_baa0cfc50eec29bc69937fafec8b4eacf9dc5df7"));
        context.putValue("proxykey249", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$getComment_12de28c974ce12267b66736726899805cf1c9c7f"));
        context.putValue("proxykey250", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$getComments_2ff1c1305997dd5abc42d3224509985f665520c2"));
        context.putValue("proxykey251", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$getQuestionComment_85467f31959be47c080488ce129f2a74608263ea"));
        context.putValue("proxykey252", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$getQuestionComments_b8a2cefc9058fe9c1435da3a0cd08b813c9f052a"));
        context.putValue("proxykey253", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$getQuestionReports_d8b84cddf08444f9be12cce5d5d861da47fcf35c"));
        context.putValue("proxykey254", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$getReports_003e8ea81a3d5e31b8f164996d891d52a7a1fc01"));
        context.putValue("proxykey255", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$deleteComment_b6fb47ee660ea419cb8f24b657997cce19c0ef15"));
        context.putValue("proxykey256", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$deleteQuestionComment_568473980a1252bcd9af882ea123899bc41db733"));
        context.putValue("proxykey257", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$editCommentPut_64fc98b9f26398b358086507b77526f07b79c7af"));
        context.putValue("proxykey258", recorder.invoker("org.lorrerel.pollen.rest.api.v1.CommentApi$quarkusrestinvoker$editQuestionCommentPut_ff13e050a1ac13dc08723cc8f8173aa0092465ba"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // v2 health and v1 health each get their own factory and a single invoker. Here it is
        // status under the v2.api HealthApi name; further down it is getStatus under the v1
        // HealthApi name.
        context.putValue("proxykey259", recorder.factory("org.lorrerel.pollen.rest.api.v2.HealthResource", beanContainer));
        context.putValue("proxykey260", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.HealthApi$quarkusrestinvoker$status_90e2ca6a532ebb8154f278c615dd0aa490222faf"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // getConnectedUser and getUser appear both in this v2 user block and in the v1 user group
        // below. The full class-name prefixes differ, so all four strings and their keys are
        // distinct.
        context.putValue("proxykey261", recorder.factory("org.lorrerel.pollen.rest.api.v2.UserResource", beanContainer));
        context.putValue("proxykey262", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.UserApi$quarkusrestinvoker$getConnectedUser_12d22b4e4012b93d97fed95e1d67edda6d7dce56"));
        context.putValue("proxykey263", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.UserApi$quarkusrestinvoker$getUser_4bde05e3735ce3b94d55ad52cae6490040da8506"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // A group can be as small as one invoker. This configuration group, the feedback group and
        // the v2 resource, health and poll blocks each register exactly one.
        context.putValue("proxykey264", recorder.factory("org.lorrerel.pollen.rest.api.v1.TransverseApi", beanContainer));
        context.putValue("proxykey265", recorder.invoker("org.lorrerel.pollen.rest.api.v1.TransverseApi$quarkusrestinvoker$getConfiguration_ebafcf9865c39cdedfc81ed36529ce890cc015d5"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // getPreview under the v2.api ResourceApi name is a separate entry from getPreviewResource
        // in the v1 resource group registered near the top.
        context.putValue("proxykey266", recorder.factory("org.lorrerel.pollen.rest.api.v2.ResourceResource", beanContainer));
        context.putValue("proxykey267", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.ResourceApi$quarkusrestinvoker$getPreview_32ab83bafd5c59131856b950c5f6f77ad45164a5"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        context.putValue("proxykey268", recorder.factory("org.lorrerel.pollen.rest.api.v1.FeedbackApi", beanContainer));
        // Java class names are case-sensitive, so the capital B in addFeedBack must be kept as
        // written for the string to keep naming the same class.
        context.putValue("proxykey269", recorder.invoker("org.lorrerel.pollen.rest.api.v1.FeedbackApi$quarkusrestinvoker$addFeedBack_2090bb1eadceeb8878fdf745b5bf7340925686b4"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The choice group registers five invokers, proxykey271 to proxykey275, with editChoice
        // split into Post and Put entries like the other edit operations.
        context.putValue("proxykey270", recorder.factory("org.lorrerel.pollen.rest.api.v1.ChoiceApi", beanContainer));
        context.putValue("proxykey271", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ChoiceApi$quarkusrestinvoker$editChoicePost_841d1d6553d7751ab97f47d77e5c03bf52700369"));
        context.putValue("proxykey272", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ChoiceApi$quarkusrestinvoker$getChoice_f3620b7e5b65f5b0a51ddb7ee80d1a2725c91829"));
        context.putValue("proxykey273", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ChoiceApi$quarkusrestinvoker$getChoices_2ca3cfea17ff79e70b05c99d734d535552ad7c85"));
        context.putValue("proxykey274", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ChoiceApi$quarkusrestinvoker$deleteChoice_15f4229ca277e1c3e00eb9e90f01a1f3b35c69bc"));
        context.putValue("proxykey275", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ChoiceApi$quarkusrestinvoker$editChoicePut_9539726b62b62a8800f7ddfd8e9b65a64412f8f7"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        context.putValue("proxykey276", recorder.factory("org.lorrerel.pollen.rest.api.v1.HealthApi", beanContainer));
        context.putValue("proxykey277", recorder.invoker("org.lorrerel.pollen.rest.api.v1.HealthApi$quarkusrestinvoker$getStatus_3c5017e04ffca61c554830a9fc7b83c31ac675b7"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The v2 poll block registers only getPolls, under the v2.api PollApi prefix. The v1
        // PollApi group earlier has its own getPolls under a different prefix and key, so the two
        // do not replace each other.
        context.putValue("proxykey278", recorder.factory("org.lorrerel.pollen.rest.api.v2.PollResource", beanContainer));
        context.putValue("proxykey279", recorder.invoker("org.lorrerel.pollen.rest.api.v2.api.PollApi$quarkusrestinvoker$getPolls_698f2d254c62430968fc728fc7df788cd85ba829"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The vote group covers add, edit, single get, list and delete, with edit split into Post
        // and Put. Its keys run from proxykey281 to proxykey286.
        context.putValue("proxykey280", recorder.factory("org.lorrerel.pollen.rest.api.v1.VoteApi", beanContainer));
        context.putValue("proxykey281", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteApi$quarkusrestinvoker$addVote_2a7ca5fda38c3818b3ac0f830f37db7a96557e32"));
        context.putValue("proxykey282", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteApi$quarkusrestinvoker$editVotePost_35ef6d8d8ce32f29a2b71c9d23b3acbd4208e080"));
        context.putValue("proxykey283", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteApi$quarkusrestinvoker$getVote_9f6ff06d9da53947a8da131d7ab356ece29533a8"));
        context.putValue("proxykey284", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteApi$quarkusrestinvoker$getVotes_8bb83ebf87eceaf48b3f950f9a17d5da86000ddb"));
        context.putValue("proxykey285", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteApi$quarkusrestinvoker$deleteVote_2ef17d785b1329977069d120bd2d89163962d589"));
        context.putValue("proxykey286", recorder.invoker("org.lorrerel.pollen.rest.api.v1.VoteApi$quarkusrestinvoker$editVotePut_916eb3c0549e9c4194a4e6c7cce65306c6e0e4da"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The user group that follows registers several method names twice, each copy with a
        // different tail after the underscore: addEmailAddress, saveEmailAddress,
        // deleteUserAvatar, removeEmailAddress, setDefaultEmailAddress and validateUserEmail. Each
        // copy has its own key, so these are pairs of distinct invokers rather than repeats that
        // overwrite one another.
        context.putValue("proxykey287", recorder.factory("org.lorrerel.pollen.rest.api.v1.PollenUserApi", beanContainer));
        context.putValue("proxykey288", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$addEmailAddress_5e2172c212147c1b1f108c28eaa9f476c3c4cd50"));
        context.putValue("proxykey289", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$addEmailAddress_55c2f9a3d8fc9ec44366e0dcac047ff348087256"));
        context.putValue("proxykey290", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$addUserCredential_b31a5d12e7551738c777d3ad7ae6a62668bbae40"));
        context.putValue("proxykey291", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$changePasswordPost_00ee3eb3192c95e65fb6ba7c9063d4e5a85dfd06"));
        context.putValue("proxykey292", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$createResource_baedcba841f14c058c651f9588876de9eadeee27"));
        context.putValue("proxykey293", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$createUser_92708a1fe48392fc6c1dcef23e98a324321c3b66"));
        context.putValue("proxykey294", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$editUser_5ede6a8943d9cb9bdae01efcf7a81ea3f4ece02d"));
        context.putValue("proxykey295", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$saveEmailAddress_492d3a313547bc3d2fb057339c2abce7f4460b86"));
        context.putValue("proxykey296", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$saveEmailAddress_0dfded97bc0f152815e9df6c0bf3c5daaa5c9c57"));
        context.putValue("proxykey297", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$setAvatar_7287e670f196ce90dc0e87c630e668dbee3e9543"));
        context.putValue("proxykey298", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$getConnectedUser_23f2ca88b23c3f3f64c3286c09dce1ae37d6d3bf"));
        context.putValue("proxykey299", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$getUser_b96235efcf17738aad4f329dc36a37fd23e80cac"));
        context.putValue("proxykey300", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$getUserAvatar_aeeedf4828d162a486b52ceca198da934b60f692"));
        context.putValue("proxykey301", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$getUsers_592cd3c7eb2465b9f53c18b42c8822752fe4bf6e"));
        context.putValue("proxykey302", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$deleteUser_42a5e9fda64332678c307c36a6c9d2901ee665c0"));
        context.putValue("proxykey303", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$deleteUserAvatar_ea13bd334a3323bcf83ce8f395f1bc3ca7844f2a"));
        context.putValue("proxykey304", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$deleteUserAvatar_d6d98477ba81441d675c118b948f64ecbbb7b338"));
        context.putValue("proxykey305", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$deleteUserCredential_e3f1bbf7d3b6b63ea27a66e77dd9a88b0b3de395"));
        context.putValue("proxykey306", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$removeEmailAddress_4823f64331ff5c963046f78da8082ad6ff93101c"));
        context.putValue("proxykey307", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$removeEmailAddress_22e103c68ee7144bdd12d7a7c9a070fec5e596b2"));
        // changePasswordPut comes well after changePasswordPost, matching the Post-first,
        // Put-later ordering used in the other groups. Both stay under separate keys, proxykey291
        // and proxykey308.
        context.putValue("proxykey308", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$changePasswordPut_8f108f140e395c01a669630c86f39c6dec1ab9b6"));
        context.putValue("proxykey309", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$setDefaultEmailAddress_1c4620d2c54e54668d67d093a6e62de468ccce54"));
        context.putValue("proxykey310", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$setDefaultEmailAddress_3b78a2b76952bb51b410d907a31734459420ac0e"));
        context.putValue("proxykey311", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$validateUserEmail_1ff62523cac0d971d1daf8b43b3fe83813da3c69"));
        context.putValue("proxykey312", recorder.invoker("org.lorrerel.pollen.rest.api.v1.PollenUserApi$quarkusrestinvoker$validateUserEmail_b5f3d6f026c71c4b7a1004a43bb6098e29e239d1"));
        beanContainer = (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey120");
        // The last group registers addReport, saveReport and getReports three times each, every
        // copy with its own tail after the underscore. It fills nine keys, proxykey314 to
        // proxykey322, and proxykey322 is the highest key this method writes.
        context.putValue("proxykey313", recorder.factory("org.lorrerel.pollen.rest.api.v1.ReportApi", beanContainer));
        context.putValue("proxykey314", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$addReport_dd2f2677cff1819ce28bf5ee685475e789b1c065"));
        context.putValue("proxykey315", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$addReport_a1a1b494a08c8420a4f7d558673807c028572343"));
        context.putValue("proxykey316", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$addReport_24c063719212d514aa06f676d3e90526fdea2f0a"));
        context.putValue("proxykey317", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$saveReport_dcab3283abb676c6b879149d92dd65f67adb8263"));
        context.putValue("proxykey318", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$saveReport_7c9baf131f6fa9d23f325cd4ea174774fc7b4228"));
        context.putValue("proxykey319", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$saveReport_38242bb9f2ef5390e16e7d1603170856d58639b1"));
        context.putValue("proxykey320", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$getReports_8e74bc9709d4a06269f1c2f3865d95fa006b2bbc"));
        context.putValue("proxykey321", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$getReports_5581d5e15a76a77cde19046af9618b65c33d4082"));
        // After this last put, deploy_0 returns. Any code that reads these keys has to run after
        // deploy has finished, because before that point the values will not yet have been
        // written.
        context.putValue("proxykey322", recorder.invoker("org.lorrerel.pollen.rest.api.v1.ReportApi$quarkusrestinvoker$getReports_f239d40bc2181db639e3421d7d4779c1f4515b3b"));
    }

    /**
     * Supplies the argument array for deploy_0. It builds a new, empty Object[] on each call, so
     * args has length zero, and nothing in deploy_0 indexes into it.
     */
    public Object[] $quarkus$createArray() {
        return new Object[] {
        };
    }
}
