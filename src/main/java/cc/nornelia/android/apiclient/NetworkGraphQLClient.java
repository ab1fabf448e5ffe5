/*
 * Turns GraphQL query results for lessons, inventions, kits and bits into the app's own view
 * models, and exposes each fetch as an RxJava Observable. Each fetch method builds a generated
 * query object, passes it to the shared NetworkGraphQL instance through rxQuery, and maps the
 * emitted Data through the inner Mapper. An isLesson flag chooses between the lesson and invention
 * versions of the same request. The client is a process-wide singleton: initialization must run
 * before getInstance, which returns null until then, and cache clearing goes to the same
 * NetworkGraphQL instance.
 */
package cc.nornelia.android.apiclient;

import cc.nornelia.InventionDetailQuery;
import cc.nornelia.InventionListQuery;
import cc.nornelia.InventionSearchQuery;
import cc.nornelia.InventionStepsQuery;
import cc.nornelia.LessonDetailQuery;
import cc.nornelia.LessonListQuery;
import cc.nornelia.LessonSearchQuery;
import cc.nornelia.LessonStepsQuery;
import cc.nornelia.ProductTagsQuery;
import cc.nornelia.android.activity.projectbuild.ProjectBuild;
import cc.nornelia.android.apiclient.models.Image;
import cc.nornelia.android.apiclient.models.Product;
import cc.nornelia.android.apiclient.models.ProductVariant;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.apiclient.models.ProjectUser;
import cc.nornelia.android.apiclient.repositories.IUserRepository;
import cc.nornelia.android.fragment.RequirementsFragment;
import cc.nornelia.android.fragment.projectdetail.ProjectDetail;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailComment;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailCommentReply;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailHeader;
import cc.nornelia.fragment.Author;
import cc.nornelia.fragment.BitCollection;
import cc.nornelia.fragment.GraphLessonCollection;
import cc.nornelia.fragment.GraphLessonDetailHeader;
import cc.nornelia.fragment.InventionCollection;
import cc.nornelia.fragment.InventionComments;
import cc.nornelia.fragment.InventionDetailHeader;
import cc.nornelia.fragment.InventionTools;
import cc.nornelia.fragment.KitCollection;
import cc.nornelia.fragment.KitTag;
import cc.nornelia.fragment.ProjectComment;
import cc.nornelia.fragment.ProjectProduct;
import cc.nornelia.fragment.ProjectStep;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class NetworkGraphQLClient {
    private IUserRepository userRepository;
    private NetworkGraphQL networkGraphQL;
    /**
     * Replaced on every initialization call, so a later call discards the previous client along
     * with its NetworkGraphQL and Mapper.
     */
    private static NetworkGraphQLClient instance;
    private Mapper mapper;
    /**
     * Prefix added to author avatar paths in mapToProjectUser; every other image URL from the
     * queries is used exactly as returned.
     */
    private final String AWS_IMAGE_HOST = "https://lb-community.s3.amazonaws.com/";

    /**
     * Non-static inner class so its methods can read AWS_IMAGE_HOST; it keeps no state of its own,
     * and the constructor creates one instance per client.
     */
    public class Mapper {
        /**
         * Returns null for a null author, so callers can pass a missing owner straight through. A
         * null avatar leaves the image null instead of producing the bare host prefix.
         */
        private ProjectUser mapToProjectUser(Author author) {
            if (author != null) {
                ProjectUser projectUser = new ProjectUser();
                projectUser.setUsername(author.username());
                projectUser.setImage(author.avatar() != null ? AWS_IMAGE_HOST + author.avatar() : null);
                return projectUser;
            }
            return null;
        }

        /**
         * Builds a list entry from a lesson summary; the icon and user stay unset when the primary
         * image or person is missing.
         */
        private Project mapToProject(GraphLessonCollection graphLessonCollection) {
            Project project = new Project();
            project.setId(graphLessonCollection.norneliaId());
            project.setName(graphLessonCollection.name());
            project.setSlug(graphLessonCollection.slug());
            project.setDescription(graphLessonCollection.description());
            project.setLikeCount(graphLessonCollection.likeCount());
            project.setLikedByUser(graphLessonCollection.likedByUser());
            // The lesson summary fragment carries no comment data here, so the count is fixed at
            // 0.
            project.setCommentCount(0);
            if (graphLessonCollection.primaryImage() != null) {
                project.setIcon(graphLessonCollection.primaryImage().url());
            }
            if (graphLessonCollection.person() != null) {
                project.setProjectUser(mapToProjectUser(graphLessonCollection.person().fragments().author()));
            }
            return project;
        }

        /**
         * Builds the lesson detail view: the author and the image list come from the detail-header
         * fragment, and a null image list gives an empty list. Lessons get a comment count of 0,
         * an empty comment list and a null tag string, and the lesson tag fragment is passed as
         * the header's last argument instead.
         */
        private ProjectDetail mapToProjectDetail(LessonDetailQuery.Lesson lesson) {
            GraphLessonDetailHeader.Person person = lesson.fragments().graphLessonDetailHeader().person();
            ProjectUser projectUser = person != null ? mapToProjectUser(person.fragments().author()) : null;
            //Image list
            List<Image> images = new ArrayList<>();
            List<GraphLessonDetailHeader.Image> graphImages = lesson.fragments().graphLessonDetailHeader().images();
            if (graphImages != null) {
                for (GraphLessonDetailHeader.Image image : graphImages) {
                    images.add(new Image(image.url()));
                }
            }
            ProjectDetailHeader header = new ProjectDetailHeader(lesson.norneliaId(),
                    lesson.fragments().graphLessonDetailHeader().name(),
                    lesson.fragments().graphLessonDetailHeader().description(),
                    lesson.fragments().graphLessonDetailHeader().likeCount(), 0,
                    lesson.fragments().graphLessonDetailHeader().likedByUser(),
                    projectUser,
                    images,
                    null,
                    lesson.fragments().graphLessonDetailHeader().fragments().graphLessonTags()); //At this moment LessonDetailQuery doesn't have any comments
            return new ProjectDetail(header, lesson.norneliaId(), lesson.slug(), Collections.<ProjectDetailComment>emptyList());
        }

        /**
         * Collects the build-screen data for a lesson. Product requirements list the bits first
         * and then the accessories, each reduced to an image URL and a name by mapToProductItem;
         * tools keep only their names. A null list adds nothing.
         */
        private ProjectBuild mapToProjectBuild(LessonStepsQuery.Lesson lesson) {
            List<ProjectStep> steps = new ArrayList<>();
            List<LessonStepsQuery.Step> stepsQuery = lesson.steps();
            if (stepsQuery != null) {
                for (LessonStepsQuery.Step stepQuery : stepsQuery) {
                    steps.add(stepQuery.fragments().projectStep());
                }
            }
            List<RequirementsFragment.ProductItem> productItems = new ArrayList<>();
            List<LessonStepsQuery.Bit> bits = lesson.bits();
            if (bits != null && !bits.isEmpty()) {
                for (LessonStepsQuery.Bit bit : bits) {
                    productItems.add(mapToProductItem(bit.product().fragments().projectProduct()));
                }
            }
            List<LessonStepsQuery.Accessory> accessories = lesson.accessories();
            if (accessories != null) {
                for (LessonStepsQuery.Accessory accessory : accessories) {
                    productItems.add(mapToProductItem(accessory.product().fragments().projectProduct()));
                }
            }
            List<RequirementsFragment.ToolItem> toolItems = new ArrayList<>();
            List<LessonStepsQuery.Tool> tools = lesson.tools();
            if (tools != null) {
                for (LessonStepsQuery.Tool tool : tools) {
                    toolItems.add(new RequirementsFragment.ToolItem(tool.name()));
                }
            }
            return new ProjectBuild(steps, productItems, toolItems);
        }

        /**
         * Picks the image in priority order: the shop image, else the first product image, else an
         * empty string, so the item never carries a null URL.
         */
        private RequirementsFragment.ProductItem mapToProductItem(ProjectProduct productQuery) {
            String url = productQuery.shopImage() != null ? productQuery.shopImage().url() :
                    productQuery.images() != null && !productQuery.images().isEmpty() ? productQuery.images().get(0).url() : "";
            return new RequirementsFragment.ProductItem(url, productQuery.name());
        }

        /**
         * Builds a list entry from an invention summary. The comment count adds the number of
         * top-level comments to their server-reported reply counts, with a null count read as 0:
         * two comments reporting 3 and null replies give 2 + 3 = 5.
         */
        private Project mapToProject(InventionCollection invention) {
            Project project = new Project();
            project.setId(invention.norneliaId());
            project.setName(invention.name());
            project.setSlug(invention.slug());
            project.setDescription(invention.description());
            project.setLikeCount(invention.likeCount());
            // Boolean.TRUE.equals turns a null likedByUser into false.
            project.setLikedByUser(Boolean.TRUE.equals(invention.likedByUser()));

            List<InventionCollection.Comment> comments = invention.comments();
            int commentCount = 0;
            if (comments != null && !comments.isEmpty()) {
                int replies = 0;
                for (InventionCollection.Comment comment : comments) {
                    replies += comment.commentsCount() != null ? comment.commentsCount() : 0;
                }
                commentCount = comments.size() + replies;
            }
            project.setCommentCount(commentCount);
            // The first image becomes the icon; with no images the icon stays unset.
            if (invention.images() != null && !invention.images().isEmpty()) {
                project.setIcon(invention.images().get(0).url());
            }
            if (invention.person() != null) {
                project.setProjectUser(mapToProjectUser(invention.person().fragments().author()));
            }
            return project;
        }

        /**
         * Builds the invention detail view, including its top-level comments and their nested
         * replies.
         */
        private ProjectDetail mapToProjectDetail(InventionDetailQuery.Invention invention) {
            InventionDetailHeader.Person person = invention.fragments().inventionDetailHeader().person();
            ProjectUser projectUser = person != null ? mapToProjectUser(person.fragments().author()) : null;
            //Image list
            List<Image> images = new ArrayList<>();
            List<InventionDetailHeader.Image> graphImages = invention.fragments().inventionDetailHeader().images();
            if (graphImages != null) {
                for (InventionDetailHeader.Image image : graphImages) {
                    images.add(new Image(image.url()));
                }
            }
            //Add tags
            String tagsText = !Strings.isNullOrEmpty(invention.fragments().inventionDetailHeader().fragments().inventionTags().tags()) ?
                    invention.fragments().inventionDetailHeader().fragments().inventionTags().tags().replaceAll("\"|\\{|\\}|themes\"=>|admins\"=>", "") : "";
            //Map comments
            List<ProjectDetailComment> comments = new ArrayList<>();
            List<InventionComments.Comment> graphComments = invention.fragments().inventionComments().comments();
            if (graphComments != null && !graphComments.isEmpty()) {
                for (InventionComments.Comment comment : graphComments) {
                    // A comment without an owner is still kept; its null author becomes a null
                    // user in mapToProjectUser.
                    Author author = comment.fragments().projectComment().owner() != null ?
                            comment.fragments().projectComment().owner().fragments().author() : null;
                    ProjectDetailComment projectDetailComment = new ProjectDetailComment(
                            comment.fragments().projectComment().id(), comment.fragments().projectComment().body(), mapToProjectUser(author), mapToCommentReplies(comment));
                    comments.add(projectDetailComment);
                }
            }
            //Get comment size
            int commentsSize = 0;
            // Counts the replies mapped here, not a server total, then adds the top-level
            // comments: two comments with 1 and 0 replies give 1 + 0 + 2 = 3.
            for (ProjectDetailComment comment : comments) {
                commentsSize += comment.getReplies() != null ? comment.getReplies().size() : 0;
            }
            commentsSize += comments.size();
            // For inventions the cleaned tag text fills the string tag slot, and the lesson tag
            // fragment slot is null.
            ProjectDetailHeader header = new ProjectDetailHeader(invention.norneliaId(),
                    invention.fragments().inventionDetailHeader().name(),
                    invention.fragments().inventionDetailHeader().description(),
                    invention.fragments().inventionDetailHeader().likeCount(),
                    commentsSize,
                    invention.fragments().inventionDetailHeader().likedByUser(),
                    projectUser,
                    images,
                    tagsText,
                    null);
            return new ProjectDetail(header, invention.norneliaId(), invention.slug(), comments);
        }

        /**
         * Maps the nested replies of one top-level comment; a null reply list gives an empty list,
         * and a reply without an owner gets a null user.
         */
        private List<ProjectDetailCommentReply> mapToCommentReplies(InventionComments.Comment comment) {
            List<ProjectDetailCommentReply> replies = new ArrayList<>();
            List<ProjectComment.Comment> graphReplies = comment.fragments().projectComment().comments();
            if (graphReplies != null) {
                for (ProjectComment.Comment reply : graphReplies) {
                    Author author = null;
                    if (reply.fragments().projectReplyComment().owner() != null)
                        author = reply.fragments().projectReplyComment().owner().fragments().author();

                    ProjectDetailCommentReply projectDetailCommentReply = new ProjectDetailCommentReply(
                            reply.fragments().projectReplyComment().body(), mapToProjectUser(author));
                    replies.add(projectDetailCommentReply);
                }
            }
            return replies;
        }

        /**
         * Collects build-screen data for an invention: steps, product requirements from the
         * products list through mapToProductItem, and tool names from the tools fragment. Null or
         * empty lists add nothing.
         */
        private ProjectBuild mapToProjectBuild(InventionStepsQuery.Invention invention) {
            List<ProjectStep> steps = new ArrayList<>();
            List<InventionStepsQuery.Step> stepsQuery = invention.steps();
            if (stepsQuery != null) {
                for (InventionStepsQuery.Step stepQuery : stepsQuery) {
                    steps.add(stepQuery.fragments().projectStep());
                }
            }
            List<RequirementsFragment.ProductItem> productItems = new ArrayList<>();
            List<InventionStepsQuery.Product> products = invention.products();
            if (products != null && !products.isEmpty()) {
                for (InventionStepsQuery.Product product : products) {
                    productItems.add(mapToProductItem(product.fragments().projectProduct()));
                }
            }

            List<RequirementsFragment.ToolItem> toolItems = new ArrayList<>();
            List<InventionTools.Tool> tools = invention.fragments().inventionTools().tools();
            if (tools != null && !tools.isEmpty()) {
                for (InventionTools.Tool tool : tools) {
                    toolItems.add(new RequirementsFragment.ToolItem(tool.name()));
                }
            }

            return new ProjectBuild(steps, productItems, toolItems);
        }

        /**
         * Converts a kit into a Product and returns null when its id is not a decimal integer, so
         * callers must skip null results. The single variant reuses the product id.
         */
        private Product mapToProduct(KitCollection kit) {
            int id;
            try {
                // Integer.parseInt also throws NumberFormatException for null, so a missing id
                // returns null as well.
                id = Integer.parseInt(kit.norneliaId());
            } catch (NumberFormatException e) {
                return null;
            }
            Product product = new Product();
            product.setId(id);
            product.setName(kit.name());
            product.setType("Kit");

            ProductVariant variant = new ProductVariant();
            variant.setId(id); // same as product id
            product.setProductVariants(Collections.singletonList(variant));

            List<Integer> bitVariantIds = new ArrayList<>();
            List<KitCollection.Bit> bits = kit.bits();
            if (bits != null) {
                // A bit id that fails to parse is dropped, so this list can be shorter than the
                // kit's bit list.
                for (KitCollection.Bit bit : bits) {
                    try {
                        bitVariantIds.add(Integer.parseInt(bit.norneliaId()));
                    } catch (NumberFormatException e) {}
                }
            }
            product.setBitVariantIds(bitVariantIds);

            if (kit.images() != null && !kit.images().isEmpty()) {
                product.setImage(kit.images().get(0).url());
            }
            product.setDescription(kit.description());
            product.setSlug(kit.slug());
            return product;
        }

        /**
         * Converts a single bit the same way, adding its bit type; bits get no bit variant list,
         * and a non-numeric or null id again yields null.
         */
        private Product mapToProduct(BitCollection bit) {
            int id;
            try {
                id = Integer.parseInt(bit.norneliaId());
            } catch (NumberFormatException e) {
                return null;
            }
            Product product = new Product();
            product.setId(id);
            product.setName(bit.name());
            product.setType("Bit");
            product.setBitType(bit.bitType());

            ProductVariant variant = new ProductVariant();
            variant.setId(id); // same as product id
            product.setProductVariants(Collections.singletonList(variant));

            if (bit.images() != null && !bit.images().isEmpty()) {
                product.setImage(bit.images().get(0).url());
            }
            product.setDescription(bit.description());
            product.setSlug(bit.slug());
            return product;
        }

    }

    /**
     * Must run before getInstance; each call builds a new client around the given repository.
     */
    public static void initialization(IUserRepository userRepository) {
        NetworkGraphQLClient.instance = new NetworkGraphQLClient(userRepository);
    }

    /**
     * Returns null until initialization has run.
     */
    public static NetworkGraphQLClient getInstance() {
        return instance;
    }

    /**
     * The repository is also handed to NetworkGraphQL, which runs the actual queries.
     */
    private NetworkGraphQLClient(IUserRepository userRepository) {
        this.userRepository = userRepository;
        this.mapper = new Mapper();
        networkGraphQL = new NetworkGraphQL(userRepository);
    }

    /**
     * Fetches one lesson by slug and emits its detail view; errors from the query pass through map
     * to the subscriber unchanged.
     */
    private Observable<ProjectDetail> getLesson(String slug) {
        LessonDetailQuery query = LessonDetailQuery
                .builder()
                .slug(slug)
                .build();
        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<LessonDetailQuery.Data, ProjectDetail>() {
                    @Override
                    public ProjectDetail call(LessonDetailQuery.Data data) {
                        return mapper.mapToProjectDetail(data.lesson());
                    }
                });
    }

    /**
     * Fetches the steps, products and tools of one lesson by slug for the build screen.
     */
    private Observable<ProjectBuild> getLessonBuild(String slug) {
        LessonStepsQuery query = LessonStepsQuery
                .builder()
                .slug(slug)
                .build();

        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<LessonStepsQuery.Data, ProjectBuild>() {
                    @Override
                    public ProjectBuild call(LessonStepsQuery.Data data) {
                        return mapper.mapToProjectBuild(data.lesson());
                    }
                });
    }

    /**
     * Emits one page of lessons as list entries, in the order the server returns them.
     */
    public Observable<List<Project>> getLessons(int page) {
        LessonListQuery query = LessonListQuery
                .builder()
                .page(page)
                .build();
        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<LessonListQuery.Data, List<Project>>() {
                    @Override
                    public List<Project> call(LessonListQuery.Data data) {
                        List<Project> projects = new ArrayList<>();
                        for (LessonListQuery.LessonSearch lesson : data.lessonSearch()) {
                            projects.add(mapper.mapToProject(lesson.fragments().graphLessonCollection()));
                        }
                        return projects;
                    }
                });
    }

    /**
     * Emits the tag fragment of each kit; a null kit list gives an empty list.
     */
    public Observable<List<KitTag>> getKitTags() {
        ProductTagsQuery query = new ProductTagsQuery();
        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<ProductTagsQuery.Data, List<KitTag>>() {
                    @Override
                    public List<KitTag> call(ProductTagsQuery.Data data) {
                        List<ProductTagsQuery.Kit> kits = data.kits();
                        List<KitTag> tags = new ArrayList<>();
                        if (kits != null) {
                            for (ProductTagsQuery.Kit kit : kits) {
                                tags.add(kit.fragments().kitTag());
                            }
                        }
                        return tags;
                    }
                });
    }

    /**
     * Runs a prepared lesson search and maps each hit the same way as getLessons; a null result
     * list gives an empty list.
     */
    private Observable<List<Project>> searchLessons(LessonSearchQuery query) {
        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<LessonSearchQuery.Data, List<Project>>() {
                    @Override
                    public List<Project> call(LessonSearchQuery.Data data) {
                        List<Project> projects = new ArrayList<>();
                        if (data.lessonSearch() != null) {
                            for (LessonSearchQuery.LessonSearch lesson : data.lessonSearch()) {
                                projects.add(mapper.mapToProject(lesson.fragments().graphLessonCollection()));
                            }
                        }
                        return projects;
                    }
                });
    }

    public Observable<List<Project>> searchProjects(String keyword, String sort, List<String> kitSlug, boolean isLesson) {
        // Only the first kit slug is sent as the variant filter, and an empty string is sent when
        // none is given.
        String kit = (kitSlug != null && !kitSlug.isEmpty()) ? kitSlug.get(0) : "";
        if (isLesson) {
            // The sort value goes in the tags argument, and the page is always 1, so a search
            // returns only the first page.
            LessonSearchQuery query = LessonSearchQuery
                    .builder()
                    .q(keyword)
                    .variant(kit)
                    .page(1)
                    .tags(sort)
                    .build();
            return searchLessons(query);
        } else {
            InventionSearchQuery query = InventionSearchQuery
                    .builder()
                    .q(keyword)
                    .variant(kit)
                    .page(1)
                    .tags(sort)
                    .build();
            return searchInventions(query);
        }
    }

    /**
     * Dispatches on isLesson because lessons and inventions use different queries and mappers.
     */
    public Observable<ProjectDetail> getProject(String slug, boolean isLesson) {
        if (isLesson) {
            return getLesson(slug);
        } else {
            return getInvention(slug);
        }
    }

    /**
     * Fetches one invention by slug, including its comments and replies, and emits its detail
     * view.
     */
    private Observable<ProjectDetail> getInvention(String slug) {
        InventionDetailQuery query = InventionDetailQuery
                .builder()
                .slug(slug)
                .build();
        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<InventionDetailQuery.Data, ProjectDetail>() {
                    @Override
                    public ProjectDetail call(InventionDetailQuery.Data data) {
                        return mapper.mapToProjectDetail(data.invention());
                    }
                });
    }

    /**
     * Fetches the steps, products and tools of one invention by slug.
     */
    public Observable<ProjectBuild> getInventionBuild(String slug) {
        InventionStepsQuery query = InventionStepsQuery
                .builder()
                .slug(slug)
                .build();

        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<InventionStepsQuery.Data, ProjectBuild>() {
                    @Override
                    public ProjectBuild call(InventionStepsQuery.Data data) {
                        return mapper.mapToProjectBuild(data.invention());
                    }
                });
    }

    public Observable<List<Project>> getInventions(NorneLiaClient.ProjectListSource sortBy, int page) {
        InventionListQuery.Builder queryBuilder = InventionListQuery
                .builder()
                .page(page);
        // FEATURED filters by the featured tag, while POPULAR and NEWEST set a query value; any
        // other source sends only the page number.
        switch (sortBy) {
            case FEATURED:
                queryBuilder.tags("featured");
                break;
            case POPULAR:
                queryBuilder.query("popular");
                break;
            case NEWEST:
                queryBuilder.query("recent");
                break;
            default:
                break;
        }
        InventionListQuery query = queryBuilder.build();
        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<InventionListQuery.Data, List<Project>>() {
                    @Override
                    public List<Project> call(InventionListQuery.Data data) {
                        List<Project> projects = new ArrayList<>();
                        // A null result list gives an empty page instead of an error.
                        List<InventionListQuery.InventionSearch> inventions = data.inventionSearch();
                        if (inventions != null) {
                            for (InventionListQuery.InventionSearch invention : inventions) {
                                projects.add(mapper.mapToProject(invention.fragments().inventionCollection()));
                            }
                        }
                        return projects;
                    }
                });
    }

    /**
     * Runs a prepared invention search; hits are mapped exactly as in getInventions.
     */
    public Observable<List<Project>> searchInventions(InventionSearchQuery query) {
        return networkGraphQL
                .rxQuery(query)
                .map(new Func1<InventionSearchQuery.Data, List<Project>>() {
                    @Override
                    public List<Project> call(InventionSearchQuery.Data data) {
                        List<Project> projects = new ArrayList<>();
                        List<InventionSearchQuery.InventionSearch> inventions = data.inventionSearch();
                        if (inventions != null) {
                            for (InventionSearchQuery.InventionSearch invention : inventions) {
                                projects.add(mapper.mapToProject(invention.fragments().inventionCollection()));
                            }
                        }
                        return projects;
                    }
                });
    }

    /**
     * Same dispatch as getProject, for the build-screen data.
     */
    public Observable<ProjectBuild> getProjectBuild(String slug, boolean isLesson) {
        if (isLesson) {
            return getLessonBuild(slug);
        } else {
            return getInventionBuild(slug);
        }
    }

    /**
     * Delegates to the NetworkGraphQL instance that every query of this client goes through.
     */
    public void cleanCache() {
        networkGraphQL.cleanCache();
    }

}
